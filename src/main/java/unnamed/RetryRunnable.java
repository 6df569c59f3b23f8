/*
 * Runnable that, when run, switches the owning task's context to a new RecordingState.
 */
package unnamed;

final class RetryRunnable implements Runnable {

	private RetryTask owner;

	RetryRunnable(RetryTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.context.changeState(new RecordingState(owner.context));
	}

}
