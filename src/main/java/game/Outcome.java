/*
 * Result handed to TaskListener.onResults; it reports only whether the task succeeded.
 */
package game;

public interface Outcome
{
    public boolean isSuccess();
}
