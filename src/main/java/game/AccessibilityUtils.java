/*
 * Static helper that reads the view id resource name from an accessibility node.
 */
package game;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityUtils {
    /**
     * Casts the argument to AccessibilityNodeInfo, so any other type fails with
     * ClassCastException.
     */
    public static String getViewIdName(Object info) {
        return ((AccessibilityNodeInfo) info).getViewIdResourceName();
    }
}
