package game;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.BitmapLoader;

/**
 * Class that knows how to prepare the data and store it locally for rendering
 */
public final class AdRepository implements GiftListCallback, ImageDownloader.Callback {

    /**
     * Stays null until the main-thread task in the constructor has run.
     */
    ArrayList installedPackages;
    // Holds the actual gifts/offers
    private List<GiftData> adItems; // the current ad
    private MainActivity activity;

    private ImageDownloader imageDownloader; // downloads and saves the ad images
    private boolean refreshing;

    // Quick access storage for ad-items based on their package
    private HashMap<String, GiftData> adItemsByKey = new HashMap<String, GiftData>();

    private AdRepository(MainActivity activity, byte nothing) {
        this.activity = activity;
        this.refreshing = false;
        this.adItems = (List<GiftData>) loadAdItems();
        // if ad items information is null, or the it is about 5 days old then we request it from the server
        if (adItems == null || 432000000L
                + this.activity.getSharedPreferences("ad_network_pref", 0).getLong("app_last_req_time", 0L)
                < Calendar.getInstance().getTimeInMillis()) {
            ApiClients apiClients = new ApiClients();
            GiftFetchThread thread = new GiftFetchThread("com.dalnotix", apiClients.secondaryClient);
            // set its listener and then start it
            thread.listener = this;
            // The fetch runs asynchronously; onGiftsLoaded refreshes again once it arrives.
            thread.start();
        }
        refreshAdItems(); // this is called whether new items are recieved from server or not.
        final MainActivity self = activity;
        AndroidUtils.runOnMainThread(self, new Runnable() {
            @Override
            public void run() {
                installedPackages = AndroidUtils.getInstalledPackageNames(self);
            }
        });// get the installed packages
    }

    public AdRepository(MainActivity activity) {
        this(activity, (byte) 0);
    }

    /**
     * This fires the images download asynchronously.
     */
    private void refreshAdItems() {
        // A later item with the same package replaces an earlier one.
        adItemsByKey.clear();
        // Hashing for quick access from elsewhere
        if (adItems != null) {
            for (int i = 0; i < adItems.size(); i++) {
                GiftData item = adItems.get(i);
                adItemsByKey.put(item.appPackage, item);
            }
        }
        // We have to download the new images
        imageDownloader = new ImageDownloader(this, activity.getFilesDir().getAbsolutePath(), adItems);
        // Started whether the cached data is present or not.
        imageDownloader.start();
    }

    /**
     * Called by the {@link GiftFetchThread} once the gift list is loaded.
     *
     * @param items the gift list to treat
     */
    @Override
    public final void onGiftsLoaded(ArrayList items) {
        // A failed save is only logged; the new items are still used in memory.
        adItems = items;
        try { // try to save the items to the file system
            // The file name must match the one read in loadAdItems.
            final FileOutputStream fileStream = activity.openFileOutput("internal_ad", Context.MODE_PRIVATE); // Store to private storage
            final ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(adItems);
            objectStream.flush();
            objectStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshAdItems();
    }

    /**
     * Get the gift items saved object from the filesystem.
     *
     * @return the saved object
     */
    private Object loadAdItems() {
        try {
            final FileInputStream fileStream = activity.openFileInput("internal_ad");
            final ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            Object out = objectStream.readObject();
            objectStream.close();
            return out;
        } catch (Exception e) {
            /* if the previous method returned an exception then just pass this */
        }
        return null;
    }

    @Override
    public final void saveBitmap(String filename, Bitmap bitmap) {
        // The file name is the item's appName, which is what ImageDownloader checks for.
        BitmapLoader.saveBitmap(activity.getFilesDir().getAbsolutePath(), filename, bitmap);
    }
}
