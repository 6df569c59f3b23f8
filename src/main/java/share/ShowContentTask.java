/*
 * Runs on the popup to slide its content in and mark it visible; does nothing if the popup is
 * already visible.
 */
package share;

import com.abc.Popup;

/**
 * Slides the sheet in, once.
 */
public class ShowContentTask implements Runnable {

	private Popup popup;

	public ShowContentTask(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		if (!Popup.isVisible(popup)) {
			Popup.setVisible(popup, true);
			Popup.showContent(popup);
		}
	}
}
