/*
 * Callback run after a task, turning that task into a result of another type.
 */
package game;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task);
}
