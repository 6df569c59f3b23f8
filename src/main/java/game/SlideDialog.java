/*
 * Shows a dialog whose content view slides in from above when it is created and slides down out of
 * view before it is dismissed. Subclasses supply the view through createContentView. The dialog
 * listens to both animations: it sets shown when the slide-in ends and calls dismiss when the
 * slide-out ends. The back key and dismissWithAnimation share the slide-out path.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

abstract class SlideDialog extends Dialog implements Animation.AnimationListener {

    private TranslateAnimation slideIn;
    private TranslateAnimation slideOut;

    protected Context context;
    protected ViewGroup contentView;
    protected boolean shown;

    public SlideDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        // Portrait orientation gets a 600 ms slide; any other orientation gets 350 ms.
        boolean portrait = context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT;

        int duration;
        if (portrait) {
            duration = 600;
        } else {
            duration = 350;
        }

        // The view starts one full parent height above its place and moves down to it.
        slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideIn.setDuration(duration);

        // The view moves from its place down by one full parent height.
        slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);

        slideOut.setDuration(duration);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideIn) {
            shown = true;
        } else if (animation == slideOut) {
            dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // shown is false while either animation runs, so it is true only between the end of the
        // slide-in and the start of the slide-out.
        if (animation == slideIn) {
            shown = false;
        } else if (animation == slideOut) {
            shown = false;
        }
    }

    @Override
    public void onBackPressed() {
        dismissWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = createContentView();
        setContentView(contentView);
        contentView.startAnimation(slideIn);
        slideIn.setAnimationListener(this);
    }

    public abstract ViewGroup createContentView();

    protected final void dismissWithAnimation() {
        if (contentView != null) {
            // A call made while the slide-out is already attached is ignored, so repeated back
            // presses do not restart it.
            if (contentView.getAnimation() == slideOut) {
                return;
            }
            contentView.startAnimation(slideOut);
            slideOut.setAnimationListener(this);
        } else {
            // Without a content view, for example before onCreate, the dialog closes at once with
            // no animation.
            dismiss();
        }
    }
}
