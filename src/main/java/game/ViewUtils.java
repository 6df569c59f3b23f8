/*
 * Static helper that reports whether an Android view is opaque.
 */
package game;

import android.view.View;

class ViewUtils {

    /**
     * Returns the view's own opacity flag; v must not be null.
     */
    public static boolean isViewOpaque(View v) {
        return v.isOpaque();
    }
}
