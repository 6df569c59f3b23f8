package game;

import android.graphics.Bitmap;

/**
 * Callback that receives a Bitmap once it is ready.
 */
public interface BitmapCallback2 {
  void onBitmapReady(Bitmap bitmap);
}
