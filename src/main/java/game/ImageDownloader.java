package game;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLoader;

/**
 * This class iterates through the gift items and downloads the image of every
 * item that is not yet stored in the target directory, letting the owner save it.
 */
final class ImageDownloader extends Thread {

    // the ad which contains images for displaying
    private List<GiftData> entries;
    private String directory; // the app files directory in this case

    private AdRepository owner;
    private boolean cancelled;
    // the downloaded result
    private ArrayList downloaded = new ArrayList();

    /**
     * Create a new download task for downloading all gifts in a giftdata list
     *
     * @param owner     the owner of this task
     * @param directory the target directory in which all gift images are stored
     * @param adEntries the entries list that carries all gifts
     */
    public ImageDownloader(AdRepository owner, String directory, List adEntries) {
        this.owner = owner;
        this.directory = directory;
        entries = adEntries; // initialize list
        cancelled = false;
    }

    /**
     * Call {@link BitmapLoader#downloadBitmap(String)} to download the images
     * and let the owner save them to disk.
     */
    @Override
    public void run() {
        if (entries == null) {
            return;
        }

        for (int i = 0; i < entries.size(); i++) {
            GiftData netAd = entries.get(i);
            String imageLink = netAd.appImageLink; // each image object in the gift item
            // Only download if it doesn't exist at our filesystem yet
            File f = new File(directory, netAd.appName);
            try {
                // Entries whose name resolves outside the directory are skipped.
                if (!isInsideDirectory(f)) {
                    continue;
                }
                if (!f.exists()) {
                    Bitmap bitmap = BitmapLoader.downloadBitmap(imageLink);
                    // A failed download adds nothing, so the entry is retried on the next run.
                    if (bitmap != null) {
                        owner.saveBitmap(netAd.appName, bitmap);
                        downloaded.add(netAd);
                    }
                } else {
                    downloaded.add(netAd);
                }
            } catch (Exception ignored) {
                // A failure is logged for this entry only, and the loop continues with the next
                // one.
                ignored.printStackTrace();
            }
        }
    }

    private boolean isInsideDirectory(File f) throws IOException {
        String base = new File(directory).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as "/data/files2" from matching the base
            // "/data/files".
            base = base + File.separator;
        }
        return f.getCanonicalPath().startsWith(base);
    }

    public interface Callback {

        // Saves the Bitmap onto a place where this can be retrieved as Bitmap.
        void saveBitmap(String key, Bitmap data);
    }
}
