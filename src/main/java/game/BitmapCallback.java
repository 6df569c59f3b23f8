/*
 * A callback that receives a Bitmap through its one method once the bitmap is ready.
 */
package game;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmapReady(Bitmap bitmap);
}
