package share;

import com.abc.Popup;

/**
 * Copies the app's own apk for sharing, off the main thread.
 */
public class ApkCopyThread extends Thread {

	private Popup popup;

	public ApkCopyThread(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		// apkFile stays unset until the copy returns.
		popup.apkFile = Popup.copyApk(popup);
	}
}
