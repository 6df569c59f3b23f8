/*
 * Callbacks for the start, stop, cancel, done, error and release events of a state.
 */
package unnamed;

interface StateContext {
	void onStart();

	void onStop();
	void onCancel();

	void onDone();
	void onError();
	
	void onRelease();
}
