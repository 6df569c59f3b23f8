/*
 * Static pass-through helpers that take an accessibility node typed as Object, cast it to
 * AccessibilityNodeInfo and call the method of the same name. Callers can hold nodes without
 * naming the platform class, but any other object throws ClassCastException at the cast. Getters
 * return the node's values directly. Setters, addAction and addChild change the node in place, so
 * every holder of the same node sees the change.
 */
package game;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoHelper
{
	/**
	 * Returns a new node copied from info; the copy is the caller's to release through recycle.
	 */
	public static Object obtainCopy (Object info)
	{
		return AccessibilityNodeInfo.obtain (
			(AccessibilityNodeInfo)info);
	}
	
	/**
	 * Actions are bit flags; the new action is added to the node's existing set.
	 */
	public static void addAction (Object info, int action)
	{
		((AccessibilityNodeInfo)info).addAction (action);
	}
	
	public static void addChild (Object info, View child)
	{
		((AccessibilityNodeInfo)info).addChild (child);
	}
	
	/**
	 * Returns all actions as one bit mask; test a single one with getActions(info) & action.
	 */
	public static int getActions (Object info)
	{
		return ((AccessibilityNodeInfo)info).getActions ();
	}
	
	/**
	 * Fills the caller's Rect in place, so one Rect can be reused across calls; coordinates are
	 * relative to the parent.
	 */
	public static void getBoundsInParent (Object info, Rect outBounds)
	{
		((AccessibilityNodeInfo)info).getBoundsInParent (outBounds);
	}
	
	/**
	 * Same as getBoundsInParent, but in screen coordinates.
	 */
	public static void getBoundsInScreen (Object info, Rect outBounds)
	{
		((AccessibilityNodeInfo)info).getBoundsInScreen (outBounds);
	}
	
	/**
	 * The four CharSequence getters return whatever the node holds, which may be null when it was
	 * never set.
	 */
	public static CharSequence getClassName (Object info)
	{
		return ((AccessibilityNodeInfo)info).getClassName ();
	}
	
	public static CharSequence getContentDescription (Object info)
	{
		return ((AccessibilityNodeInfo)info).getContentDescription ();
	}
	
	public static CharSequence getPackageName (Object info)
	{
		return ((AccessibilityNodeInfo)info).getPackageName ();
	}
	
	public static CharSequence getText (Object info)
	{
		return ((AccessibilityNodeInfo)info).getText ();
	}
	
	public static boolean isCheckable (Object info)
	{
		return ((AccessibilityNodeInfo)info).isCheckable ();
	}
	
	public static boolean isChecked (Object info)
	{
		return ((AccessibilityNodeInfo)info).isChecked ();
	}
	
	public static boolean isClickable (Object info)
	{
		return ((AccessibilityNodeInfo)info).isClickable ();
	}
	
	public static boolean isEnabled (Object info)
	{
		return ((AccessibilityNodeInfo)info).isEnabled ();
	}
	
	public static boolean isFocusable (Object info)
	{
		return ((AccessibilityNodeInfo)info).isFocusable ();
	}
	
	public static boolean isFocused (Object info)
	{
		return ((AccessibilityNodeInfo)info).isFocused ();
	}
	
	public static boolean isLongClickable (Object info)
	{
		return ((AccessibilityNodeInfo)info).isLongClickable ();
	}
	
	public static boolean isPassword (Object info)
	{
		return ((AccessibilityNodeInfo)info).isPassword ();
	}
	
	public static boolean isScrollable (Object info)
	{
		return ((AccessibilityNodeInfo)info).isScrollable ();
	}
	
	public static boolean isSelected (Object info)
	{
		return ((AccessibilityNodeInfo)info).isSelected ();
	}
	
	/**
	 * Returns the node to the platform pool; info must not be used afterwards, and recycling the
	 * same node twice throws IllegalStateException.
	 */
	public static void recycle (Object info)
	{
		((AccessibilityNodeInfo)info).recycle ();
	}
	
	/**
	 * The node takes the values from bounds; later changes to that Rect are not seen by the node.
	 */
	public static void setBoundsInParent (Object info, Rect bounds)
	{
		((AccessibilityNodeInfo)info).setBoundsInParent (bounds);
	}
	
	public static void setBoundsInScreen (Object info, Rect bounds)
	{
		((AccessibilityNodeInfo)info).setBoundsInScreen (bounds);
	}
	
	public static void setClassName (Object info, CharSequence className)
	{
		((AccessibilityNodeInfo)info).setClassName (className);
	}
	
	public static void setClickable (Object info, boolean clickable)
	{
		((AccessibilityNodeInfo)info).setClickable (clickable);
	}
	
	public static void setContentDescription (Object info, CharSequence contentDescription)
	{
		((AccessibilityNodeInfo)info).setContentDescription (contentDescription);
	}
	
	public static void setEnabled (Object info, boolean enabled)
	{
		((AccessibilityNodeInfo)info).setEnabled (enabled);
	}
	
	public static void setFocusable (Object info, boolean focusable)
	{
		((AccessibilityNodeInfo)info).setFocusable (focusable);
	}
	
	public static void setFocused (Object info, boolean focused)
	{
		((AccessibilityNodeInfo)info).setFocused (focused);
	}
	
	public static void setLongClickable (Object info, boolean longClickable)
	{
		((AccessibilityNodeInfo)info).setLongClickable (longClickable);
	}
	
	public static void setPackageName (Object info, CharSequence packageName)
	{
		((AccessibilityNodeInfo)info).setPackageName (packageName);
	}
	
	/**
	 * setParent and setSource name the View the node hangs under and the View it describes.
	 */
	public static void setParent (Object info, View parent)
	{
		((AccessibilityNodeInfo)info).setParent (parent);
	}
	
	public static void setSelected (Object info, boolean selected)
	{
		((AccessibilityNodeInfo)info).setSelected (selected);
	}
	
	public static void setSource (Object info, View source)
	{
		((AccessibilityNodeInfo)info).setSource (source);
	}
}
