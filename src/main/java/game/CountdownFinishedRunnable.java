package game;

import android.widget.Button;

/**
 * Ends the countdown: the "Later" button gets its text back and can be pressed.
 */
final class CountdownFinishedRunnable implements Runnable {
	private CountdownRunnable countdown;
	private final Button button;

	CountdownFinishedRunnable(CountdownRunnable countdown, Button button) {
		this.countdown = countdown;
		this.button = button;
	}

	@Override
	public final void run() {
		// This changes an Android view, so it has to run on the UI thread.
		button.setText("Later");
		button.setEnabled(true);
	}
}
