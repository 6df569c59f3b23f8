/*
 * Sets a view's accessibility delegate from an untyped object.
 */
package game;

import android.view.View;

class ViewAccessibilityHelper {
    public static void setDelegate(View view, Object delegate) {
        // Throws ClassCastException when delegate is not an AccessibilityDelegate.
        view.setAccessibilityDelegate((android.view.View.AccessibilityDelegate)delegate);
    }
}
