/*
 * State handler whose lifecycle callbacks do nothing by default, so subclasses override only the
 * events they need; postError always moves the shared host context to a new StoppablePrompt state
 * carrying the result, message and code.
 */
package unnamed;

abstract class BaseCallback extends EventSource implements StateHandler {

	protected final StateContext host;

	public BaseCallback(StateContext sm) {
		super(sm);
		this.host = sm;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError() {
	}

	@Override
	protected final void postError(int result, String errorMsg, String errorCode) {
		host.changeState(new StoppablePrompt(this.host, result, errorMsg, errorCode, true));
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRelease() {
	}

	protected final Listener getListener() {
		// The host listener must be a Listener, or this cast throws ClassCastException.
		return (Listener) this.host.listener;
	}
}
