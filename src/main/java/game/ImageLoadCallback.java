/*
 * Takes a loaded bitmap and posts a BitmapSetter to the image view, so the view and its spinner
 * change on the view's UI thread. The owner dialog is exposed so that BitmapSetter can dismiss it.
 */
package game;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

public final class ImageLoadCallback implements BitmapCallback {
    private final ImageView imageView;
    private final ProgressBar progressBar;
    final OfferDialog owner;

    ImageLoadCallback(OfferDialog offerDialog, ImageView imageView, ProgressBar progressBar) {
        this.owner = offerDialog;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        this.imageView.post(new BitmapSetter(this, bitmap, this.imageView, this.progressBar));
    }
}
