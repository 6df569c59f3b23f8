/*
 * Runs on the UI thread through button.post and shows the seconds left from the shared counter:
 * after the second tick, 5 - 2 gives "3".
 */
package game;

import android.widget.Button;

final class CountdownTextUpdater implements Runnable {
	private CountdownRunnable countdown;
	private final Button button;

	CountdownTextUpdater(CountdownRunnable countdown, Button button) {
		this.countdown = countdown;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setText(String.valueOf(5 - countdown.secondsElapsed));
	}
}
