/*
 * A GridView for the share sheet, tied to its Popup. On its first measure it gives its measured
 * height to Popup.layoutContent and hides the sheet. Its own GestureDetector passes downs and
 * single taps to Popup with the action set to -999, so Popup treats the coordinates as
 * grid-relative. onTouchEvent chooses between scrolling the grid and returning false, which leaves
 * the touch to the root so the sheet itself moves.
 */
package com.abc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalnotix.harborcontrol_43597887.R;

class ShareGrid extends GridView implements GestureDetector.OnGestureListener {

	/**
	 * The constructor casts the context, so any context other than a Popup throws
	 * ClassCastException.
	 */
	private Popup activity;
	private GestureDetector gestureDetector;
	private boolean measured;
	/**
	 * Set by Popup.onStart; layoutContent can't run before it is set.
	 */
	Popup popup;
	
	public ShareGrid(Context context) {
		this(context, null);
	}

	public ShareGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Popup) context;
		gestureDetector= new GestureDetector(activity, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		int action = e.getAction();
		// The action is restored afterwards, so later handlers see the real one.
		e.setAction(-999);
		activity.onDown(e);
		e.setAction(action);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int action = e.getAction();
		e.setAction(-999);
		activity.onSingleTapUp(e);
		e.setAction(action);
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measured turns true on the first call whether or not popup was set, so layoutContent
		// runs at most once.
		if(!measured && popup!=null){
			final int h = MeasureSpec.getSize(heightMeasureSpec);
			popup.layoutContent(h);
			AlphaAnimation hide = new AlphaAnimation(1, 0);
			// Fill-after keeps the sheet transparent until another animation on it, such as
			// showContent's slide-in, replaces this one.
			hide.setFillAfter(true);
			activity.findViewById(R.id.main_content).startAnimation(hide);
		}
		measured=true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	  Log.e("Share", "onTouchEvent"+computeVerticalScrollExtent());
	// Get current visible ranges
	  int first = getFirstVisiblePosition();
	  int last = getLastVisiblePosition();
	  int count = getCount();
	  LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) activity.mainContent.getLayoutParams();
	  // True when the sheet sits at or above its fully shown margin.
	  boolean contentVisible = param.topMargin<=activity.minTopMargin;
	  // If the sheet isn't fully shown, false passes the touch to the root so the sheet moves. At
	  // the top with every item visible and nothing to scroll, it also returns false. Otherwise
	  // the grid scrolls itself whenever it is scrolled down or has more to show below.
	  if(contentVisible){
		  if (first == 0) { // First item is visible
			  if(computeVerticalScrollOffset()!=0){
				  gestureDetector.onTouchEvent(event);
			      return super.onTouchEvent(event);
			  }else if(last == count-1){
				  if(computeVerticalScrollExtent()!=computeVerticalScrollRange()){
					  gestureDetector.onTouchEvent(event);
					  return super.onTouchEvent(event);
				  }
				  return false;
			  }
			  gestureDetector.onTouchEvent(event);
			  return super.onTouchEvent(event);
	      } else {
	    	  if(computeVerticalScrollOffset()!=0){
	    		  gestureDetector.onTouchEvent(event);
				  return super.onTouchEvent(event);
	    	  }
	      }
	  }
	  return false;
	  }
}
