package share;

import android.widget.LinearLayout;

import com.abc.Popup;

/**
 * Moves the sheet up frame by frame until it is fully shown (its top margin at minTopMargin).
 */
public class FlingAnimator implements Runnable {

	public boolean running;
	private Popup popup;

	public FlingAnimator(Popup popup) {
		this.popup = popup;
	}

	public void start() {
		running = true;
		Popup.getMainContent(popup).post(this);
	}

	@Override
	public void run() {
		LinearLayout content = Popup.getMainContent(popup);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) content.getLayoutParams();
		int target = Popup.getMinTopMargin(popup);
		if (p.topMargin > target) {
			// Each frame closes a quarter of the gap, and at least 1 pixel, so the loop ends. A
			// gap of 100 becomes 75, then 57.
			p.topMargin -= Math.max((p.topMargin - target) / 4, 1);
			content.setLayoutParams(p);
		}
		if (p.topMargin > target) {
			// This is about one frame at 60 fps. running stays true until the target is reached.
			content.postDelayed(this, 16);
		} else {
			running = false;
		}
	}
}
