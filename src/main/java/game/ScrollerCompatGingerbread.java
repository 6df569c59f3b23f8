/*
 * Static wrappers that let callers hold an OverScroller as a plain Object. createScroller builds
 * it, passing the interpolator when one is given, and each other method casts its argument back
 * and forwards the call. Passing an object that did not come from createScroller throws
 * ClassCastException.
 */
package game;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class ScrollerCompatGingerbread {
	public static Object createScroller(Context a_context, Interpolator a_interpolator)
	{
		// A null interpolator leaves OverScroller with its own default.
		if(a_interpolator != null)
			return new OverScroller(a_context, a_interpolator);
		else
			return new OverScroller(a_context);
	}
	
	public static boolean isFinished(Object a_scroller)
	{
		return ((OverScroller)a_scroller).isFinished();
	}	
	
	public static int getCurrX(Object a_scroller)
	{
		return ((OverScroller)a_scroller).getCurrX();
	}
	
	public static int getCurrY(Object a_scroller)
	{
		return ((OverScroller)a_scroller).getCurrY();
	}
	
	/**
	 * Returns true while the animation is still running and updates the current position; callers
	 * should poll this before reading getCurrX or getCurrY.
	 */
	public static boolean computeScrollOffset(Object a_scroller)
	{
		return ((OverScroller)a_scroller).computeScrollOffset();
	}
	
	/**
	 * Moves from (startX, startY) by (dx, dy) over the given milliseconds; for example, a start of
	 * 0,0 with dx 100 ends at getFinalX 100.
	 */
	public static void startScroll(Object a_scroller, int a_startX, int a_startY, int a_dx, int a_dy, int a_duration)
	{
		((OverScroller)a_scroller).startScroll(a_startX, a_startY, a_dx, a_dy, a_duration);
	}
	
	public static void abortAnimation(Object a_scroller)
	{
		((OverScroller)a_scroller).abortAnimation();
	}
	
	public static int getFinalX(Object a_scroller)
	{
		return ((OverScroller)a_scroller).getFinalX();
	}
	
	public static int getFinalY(Object a_scroller)
	{
		return ((OverScroller)a_scroller).getFinalY();
	}
}
