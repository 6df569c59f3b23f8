/*
 * Error listener that schedules a RetryRunnable with delay 200, which puts the context back into a
 * RecordingState, on cancel, on error, and on finish when no task is pending; done and start post
 * state 3, closed posts 5.
 */
package unnamed;

final class RetryTask extends AbstractErrorListener {

	public RetryTask(StateContext sm) {
		super(sm);
	}

	@Override
	public final void onCancel() {
		Scheduler.postDelayed(new RetryRunnable(this), 200);
	}

	@Override
	public final void onDone() {
		postState(3);
	}

	@Override
	public final void onError() {
		Scheduler.postDelayed(new RetryRunnable(this), 200);
	}

	@Override
	public final void onFinish() {
		// Hand over to the pending task if there is one, otherwise retry later
		boolean result = false;
		// A pending task is resumed instead of retrying, so only one of the two paths runs per
		// finish.
		if (context.pendingTask != null) {
			context.pendingTask.resume();
			result = true;
		}
		if(result) {
			return;
		}
		Scheduler.postDelayed(new RetryRunnable(this), 200);	}

	@Override
	public final void onStart() {
		postState(3);
	}
	
	@Override
	public final void onClosed() {
		postState(5);
	}
	
	
}
