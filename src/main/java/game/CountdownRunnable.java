/*
 * Background loop that ticks five times, one second apart, posting a label update to the button
 * after each tick and a finishing action after the last.
 */
package game;

import android.widget.Button;

final class CountdownRunnable implements Runnable {
	private UpdateDialog updateDialog;
	private final Button button;
	int secondsElapsed;

	CountdownRunnable(UpdateDialog updateDialog, Button button) {
		this.updateDialog = updateDialog;
		this.button = button;
	}

	@Override
	public final void run() {
		// secondsElapsed is shared with CountdownTextUpdater on the UI thread; an interrupted
		// sleep is swallowed, so that tick still counts.
		while (secondsElapsed < 5) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				;
			}
			secondsElapsed++;
			button.post(new CountdownTextUpdater(this, button));
		}
		button.post(new CountdownFinishedRunnable(this, button));
	}
}
