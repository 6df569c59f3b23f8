package share;

import android.view.View;

import com.abc.Popup;

/**
 * Releases the pressed look of a tapped icon.
 */
public class TapReleaseTask implements Runnable {

	private Popup popup;
	private View view;

	public TapReleaseTask(Popup popup, View view) {
		this.popup = popup;
		this.view = view;
	}

	@Override
	public void run() {
		// This changes a view, so it must run on the UI thread.
		view.setPressed(false);
	}
}
