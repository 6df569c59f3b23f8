package game;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Static pass-throughs that let callers hold nodes as plain Object. Each method casts info to
 * AccessibilityNodeInfo, so any other type throws ClassCastException.
 */
class NodeInfoHelper
{
	/**
	 * Returns a new node copied from info; the copy is the caller's to release through recycle2.
	 */
	public static Object obtainCopy (Object info)
	{
		return AccessibilityNodeInfo.obtain (
			(AccessibilityNodeInfo)info);
	}
	
	/**
	 * action is a single action bit that is OR-ed into the node's action set.
	 */
	public static void addAction2 (Object info, int action)
	{
		((AccessibilityNodeInfo)info).addAction (action);
	}
	
	public static void addChild2 (Object info, View child)
	{
		((AccessibilityNodeInfo)info).addChild (child);
	}
	
	/**
	 * A bitmask of action constants; test one action with a bitwise AND.
	 */
	public static int getActions2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).getActions ();
	}
	
	/**
	 * Fills the caller's Rect instead of returning one, so a Rect can be reused across calls.
	 */
	public static void getBoundsInParent2 (Object info, Rect outBounds)
	{
		((AccessibilityNodeInfo)info).getBoundsInParent (outBounds);
	}
	
	public static void getBoundsInScreen2 (Object info, Rect outBounds)
	{
		((AccessibilityNodeInfo)info).getBoundsInScreen (outBounds);
	}
	
	public static CharSequence getClassName2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).getClassName ();
	}
	
	public static CharSequence getContentDescription2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).getContentDescription ();
	}
	
	public static CharSequence getPackageName2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).getPackageName ();
	}
	
	public static CharSequence getText2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).getText ();
	}
	
	public static boolean isCheckable2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isCheckable ();
	}
	
	public static boolean isChecked2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isChecked ();
	}
	
	public static boolean isClickable2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isClickable ();
	}
	
	public static boolean isEnabled2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isEnabled ();
	}
	
	public static boolean isFocusable2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isFocusable ();
	}
	
	public static boolean isFocused2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isFocused ();
	}
	
	public static boolean isLongClickable2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isLongClickable ();
	}
	
	public static boolean isPassword2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isPassword ();
	}
	
	public static boolean isScrollable2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isScrollable ();
	}
	
	public static boolean isSelected2 (Object info)
	{
		return ((AccessibilityNodeInfo)info).isSelected ();
	}
	
	/**
	 * Returns the node to the platform pool; info must not be touched afterwards.
	 */
	public static void recycle2 (Object info)
	{
		((AccessibilityNodeInfo)info).recycle ();
	}
	
	/**
	 * Setters like this work only before the platform seals the node; on a sealed node they throw
	 * IllegalStateException.
	 */
	public static void setBoundsInParent2 (Object info, Rect bounds)
	{
		((AccessibilityNodeInfo)info).setBoundsInParent (bounds);
	}
	
	public static void setBoundsInScreen2 (Object info, Rect bounds)
	{
		((AccessibilityNodeInfo)info).setBoundsInScreen (bounds);
	}
	
	public static void setClassName2 (Object info, CharSequence className)
	{
		((AccessibilityNodeInfo)info).setClassName (className);
	}
	
	public static void setClickable2 (Object info, boolean clickable)
	{
		((AccessibilityNodeInfo)info).setClickable (clickable);
	}
	
	public static void setContentDescription2 (Object info, CharSequence contentDescription)
	{
		((AccessibilityNodeInfo)info).setContentDescription (contentDescription);
	}
	
	public static void setEnabled2 (Object info, boolean enabled)
	{
		((AccessibilityNodeInfo)info).setEnabled (enabled);
	}
	
	public static void setFocusable2 (Object info, boolean focusable)
	{
		((AccessibilityNodeInfo)info).setFocusable (focusable);
	}
	
	public static void setFocused2 (Object info, boolean focused)
	{
		((AccessibilityNodeInfo)info).setFocused (focused);
	}
	
	public static void setLongClickable2 (Object info, boolean longClickable)
	{
		((AccessibilityNodeInfo)info).setLongClickable (longClickable);
	}
	
	public static void setPackageName2 (Object info, CharSequence packageName)
	{
		((AccessibilityNodeInfo)info).setPackageName (packageName);
	}
	
	public static void setParent2 (Object info, View parent)
	{
		((AccessibilityNodeInfo)info).setParent (parent);
	}
	
	public static void setSelected2 (Object info, boolean selected)
	{
		((AccessibilityNodeInfo)info).setSelected (selected);
	}
	
	public static void setSource2 (Object info, View source)
	{
		((AccessibilityNodeInfo)info).setSource (source);
	}
}
