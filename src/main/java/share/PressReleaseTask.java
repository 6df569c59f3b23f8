package share;

import android.view.View;

import com.abc.Popup;

/**
 * Releases the pressed look of an icon after a touch.
 */
public class PressReleaseTask implements Runnable {

	private Popup popup;
	private View view;

	public PressReleaseTask(Popup popup, View view) {
		this.popup = popup;
		this.view = view;
	}

	@Override
	public void run() {
		// This changes a view, so it must run on the UI thread.
		view.setPressed(false);
	}
}
