/*
 * Contract for a callback that starts, stops and attaches to a target with a state context.
 */
package unnamed;

public interface Callback {
	public void start();

	public void attach(AttachTarget r, StateContext sm);

	public void stop();
}
