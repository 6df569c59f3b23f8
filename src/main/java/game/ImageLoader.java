package game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.BitmapLoader;

/**
 * Loads an offer's image off the UI thread. A downloaded image is kept in the library folder under
 * its file name without extension, which is where the offer code looks for it when offline.
 */
final class ImageLoader {
    static ImageLoader instance;

    private final ThreadPoolExecutor executor = ThreadPoolFactory.newExecutor();

    void load(final BitmapCallback callback, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The name runs from after the last '/' to the last '.', for example
                // "a/b/offer.png" gives "offer". The URL must have a '.' after its last '/', or
                // substring throws.
                String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                File cached = new File(OfferManager.v4Dir, name);
                Bitmap bitmap = null;
                if (cached.exists()) {
                    bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
                }
                // Also reached when the cached file exists but cannot be decoded.
                if (bitmap == null) {
                    bitmap = BitmapLoader.downloadBitmap(url);
                    if (bitmap != null) {
                        BitmapLoader.saveBitmap(OfferManager.v4Dir.getAbsolutePath(), name, bitmap);
                    }
                }
                // Runs on the pool thread; bitmap is null when both cache and download fail.
                callback.onBitmapReady(bitmap);
            }
        });
    }
}
