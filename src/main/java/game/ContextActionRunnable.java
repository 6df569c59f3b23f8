/*
 * Runnable that calls AppUtils.onCreate with the helper's Activity, read when run rather than when
 * constructed.
 */
package game;

public final class ContextActionRunnable implements Runnable {
	private ActivityHelper helper;

	public ContextActionRunnable(ActivityHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		AppUtils.onCreate(helper.activity);
	}
}
