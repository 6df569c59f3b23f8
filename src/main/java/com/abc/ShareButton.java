/*
 * Draws its image only while the drawable's bitmap exists and isn't recycled, logging which case
 * it met otherwise, and drawing nothing at all with no drawable. It never consumes touches, so
 * each event passes to its parents, where ShareGrid and Popup turn it into grid positions.
 */
package com.abc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class ShareButton extends ImageButton{

	public ShareButton(Context context) {
		this(context, null);
	}

	public ShareButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null) {
			// Assumes the drawable is a BitmapDrawable; any other kind throws ClassCastException.
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if(b!=null && !b.isRecycled()){
				super.onDraw(canvas);
			}else{
				Log.e("Share", "Bitmap is "+ (b==null ? "NULL" : "RECYCLED"));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
