package game;

import android.content.Context;

/**
 * Starts the download check with the helper's activity as context.
 */
public final class ContextActionRunnable implements Runnable {
	private ActivityHelper outer;

	public ContextActionRunnable(ActivityHelper outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		AppUtils.onCreate((Context) outer.activity);
	}
}
