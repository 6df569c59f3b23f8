/*
 * Runs on the image view's thread after ImageLoadCallback posts it. It shows the loaded bitmap, or
 * closes the owning dialog when none arrived.
 */
package game;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class BitmapSetter implements Runnable {
    private final Bitmap bitmap;
    private final ImageView view;
    private final ProgressBar bar;
    private ImageLoadCallback parent;

    BitmapSetter(ImageLoadCallback imageLoadCallback, Bitmap bitmap, ImageView imageView, ProgressBar progressBar) {
        this.parent = imageLoadCallback;
        this.bitmap = bitmap;
        this.view = imageView;
        this.bar = progressBar;
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            this.view.setImageBitmap(this.bitmap);
        } else {
            // With no bitmap, the offer dialog is dismissed rather than left showing an empty
            // image.
            this.parent.owner.dismiss();
        }
        // The spinner is hidden on success or failure.
        this.bar.setVisibility(View.GONE);
    }
}
