/*
 * When the slide-out animation ends, makes the popup's main content invisible and marks the popup
 * as not visible. The start and repeat callbacks do nothing.
 */
package share;

import android.view.View;
import android.view.animation.Animation;

import com.abc.Popup;

/**
 * Hides the sheet when its slide-out ends.
 */
public class DismissAnimationListener implements Animation.AnimationListener {

	private Popup popup;

	public DismissAnimationListener(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Popup.getMainContent(popup).setVisibility(View.INVISIBLE);
		Popup.setVisible(popup, false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
