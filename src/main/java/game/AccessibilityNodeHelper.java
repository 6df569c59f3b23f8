/*
 * Thin static wrappers that cast an untyped object to AccessibilityNodeInfo and forward
 * visibility, movement-granularity and accessibility-focus reads and writes to it. Each call
 * throws ClassCastException if the object is not an AccessibilityNodeInfo.
 */
package game;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeHelper
{
  public static boolean isVisible(Object paramObject)
  {
    return ((AccessibilityNodeInfo)paramObject).isVisibleToUser();
  }
  
  public static void setVisible(Object paramObject, boolean paramBoolean)
  {
    ((AccessibilityNodeInfo)paramObject).setVisibleToUser(paramBoolean);
  }
  
  public static void setMovementGranularities(Object paramObject, int paramInt)
  {
    ((AccessibilityNodeInfo)paramObject).setMovementGranularities(paramInt);
  }
  
  public static int getMovementGranularities(Object object)
  {
    return ((AccessibilityNodeInfo)object).getMovementGranularities();
  }
  
  public static boolean isAccessibilityFocused(Object object)
  {
    return ((AccessibilityNodeInfo)object).isAccessibilityFocused();
  }
  
  public static void setAccessibilityFocused(Object paramObject, boolean flag)
  {
    ((AccessibilityNodeInfo)paramObject).setAccessibilityFocused(flag);
  }
}
