/*
 * Runs an in-app offer system whose state lives entirely in static fields. init loads saved
 * offers, install records, reward records and the incentive configuration from private preferences
 * and from files under a hidden directory on external storage, and most entry points call init
 * lazily whenever appContext, incentiveConfig or downloadInfo is still null. fetchLevel and
 * fetchCountryAds start background FetchTask threads whose callbacks deliver new data, while
 * saveOffers and the alarm methods persist progress and schedule later fetches and notifications.
 * showNextAd and scheduleInstallNotification walk the offer list from currentIndex to choose what
 * to present. Installs of offered packages flow through onPackageAdded, notifyReward and
 * onActivityResume into showRewardDialog, and most public methods do nothing unless the
 * KEY_ENABLED_BACKGROUND preference written by start is true.
 */
package game;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLauncher;
import unnamed.Utils;

/**
 * Holds only static members, so every caller in the process shares one set of offers, records,
 * flags and dialogs.
 */
public final class OfferManager {

    /**
     * Current data directory inside emergencyDir; init creates it, and cleanOldVersions treats
     * sibling directories named with a smaller number after "v" as old.
     */
    public final static File v4Dir;
    /**
     * InstalledRecord entries loaded by init from installJsonFile, extended by recordAppInstall
     * and consulted by isInstalled when offers are parsed.
     */
    private static Vector installedOffers;
    /**
     * Saved offer list written by saveOffers and read back by init; fetchCountryAds always fetches
     * while this file is absent.
     */
    private static final File adsJsonFile;
    /**
     * JSON array of install records, rewritten in full by recordAppInstall.
     */
    private static final File installJsonFile;
    /**
     * Download bookkeeping read into downloadInfo by isTimeToFetch and fetchCountryAds, and
     * scanned by cleanOldVersions under its name inside any version directory.
     */
    static final File downloadInfoFile;
    /**
     * Evaluated once at class load from the external storage root; the leading dot makes the
     * directory hidden in ordinary listings.
     */
    private static final String externalDirPath = Environment.getExternalStorageDirectory() + "/.emergency";
    static final File emergencyDir = new File(externalDirPath);

    /**
     * Persisted list of RewardRecord entries; loadRewardOffers reads it and addReward,
     * notifyReward and showRewardDialog rewrite it after each change.
     */
    static final File rewardInfoFile;
    /**
     * In-memory reward records; null until init creates the vector, which is why loadRewardOffers
     * checks for null before filling it.
     */
    static Vector rewardOffers;
    /**
     * Days between ad data fetches, taken from the "nu" field of the ads JSON; it stays 0 until
     * parseOffers has run.
     */
    private static int numberOfDays;
    /**
     * Upper bound on an offer's attempts, taken from the "nv" field of the ads JSON; showNextAd
     * and scheduleInstallNotification compare attempts against it.
     */
    private static int maxLevel;
    /**
     * Prefix joined with an offer's imageName; the part after the last slash and before the last
     * dot names the cached icon file in v4Dir.
     */
    public static String imageBaseUrl;

    /**
     * Reset to this value by start each time the library is enabled.
     */
    public static int themeId = android.R.style.Theme_Translucent_NoTitleBar;
    public static boolean dialogEnabled = true;

    /**
     * Set before a level fetch thread starts so that overlapping calls to fetchLevel do nothing;
     * init and resetLevelFetch clear it.
     */
    static boolean levelFetchRunning;
    /**
     * Same guard for fetchCountryAds; also cleared there when a recent download is still marked in
     * progress.
     */
    static boolean adFetchRunning;

    /**
     * List of {@link AdOffer} objects, parsed from the saved or downloaded ads json
     */
    static Vector offers;

    /**
     * Index of the next offer to show; saved along with the offers
     */
    static int currentIndex;

    /**
     * The offer currently shown by {@link OfferDialog}, or {@link RewardDialog}
     */
    static AdOffer currentOffer;

    /**
     * The {@link IncentiveConfig} instance that describes how to use reward offers
     */
    static IncentiveConfig incentiveConfig;

    /**
     * The {@link DownloadInfo} instance that helps decide if
     * {@link OfferManager#fetchCountryAds(android.content.Context, int)} would execute
     * a network call or not
     */
    static DownloadInfo downloadInfo;

    /**
     * The library user's activity
     */
    private static MainActivity mainActivity;

    /**
     * The context passed to init, or the resumed activity. Also used
     * to create the ad and reward dialogs.
     */
    static Context appContext;

    /**
     * The latest reward dialog to show up. This is required to dismiss backgrounded
     * reward dialogs, before launching new ones
     */
    private static RewardDialog currentDialog;

    /**
     * Handler having main looper, used to run tasks on the UI thread.
     * Currently used to execute {@link PackageAddedTask} when a package
     * install is detected via intents
     */
    private static Handler mainHandler;

    static {
        // The field initializers above run first in textual order, so emergencyDir is already set
        // when these child paths are built.
        v4Dir = new File(emergencyDir, "v4");

        adsJsonFile = new File(v4Dir, "com.lanvanex.FILE_ADS_JSON");
        installJsonFile = new File(v4Dir, "com.lanvanex.FILE_INSTALL_JSON");

        downloadInfoFile = new File(v4Dir, "com.lanvanex.FILE_DOWNLOAD_INFO_NEW");
        rewardInfoFile = new File(v4Dir, "reward_info");
    }

    /**
     * Must run with incentiveConfig, currentOffer and installedOffers set, that is after init and
     * while an offer is current; it marks the install in preferences, which makes showNextAd and
     * scheduleInstallNotification stop offering, then clears currentOffer.
     */
    static void recordAppInstall(Context context) {
        // Record installation of the current offer's app
        SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).edit();
        // Both showNextAd and scheduleInstallNotification return early once this flag is true, so
        // a single recorded install ends further offering.
        editor.putBoolean("com.lanvanex.KEY_LAST_INSTALL_APP", true);
        editor.commit();
        long t = System.currentTimeMillis();

        editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).edit();
        editor.putLong("KEY_LAST_APP_INSTALL_TIME", t);
        editor.commit();
        // The long literal keeps the product in long arithmetic: with stepDays 3 the delay is 3 *
        // 86,400,000 = 259,200,000 ms, whereas int math would overflow from 25 days on, since
        // 2,160,000,000 exceeds Integer.MAX_VALUE.
        long next = t + (incentiveConfig.stepDays * 24L * 60 * 60 * 1000);

        AppLauncher.setAlarm(context, 65477, next);
        // The offer's versionCode is stored and later compared by isInstalled, so a server offer
        // with a higher versionCode becomes available again.
        InstalledRecord record = new InstalledRecord(currentOffer.packageName, currentOffer.versionCode);
        installedOffers.add(record);
        // The whole list is serialized and written each time, not just the new record.
        String write = serializeInstalled(installedOffers);
        Utils.writeFile(installJsonFile, write);
        // Hides the offer from showNextAd and allOffersShown for the rest of the session, before
        // the reference is dropped below.
        currentOffer.unavailable = true;

        // Delete the copy of ad's icon, no longer needed
        String name = imageBaseUrl + currentOffer.imageName;
        // Example: base "img/" with imageName "boat.png" gives "img/boat.png", and the substring
        // between the last slash and the last dot is "boat", the same name showNextAd checks for
        // the offline icon.
        name = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
        File adImage = new File(v4Dir, name);
        if (adImage.exists()) {
            adImage.delete();
        }
        currentOffer = null;
    }

    /**
     * Lets fetchLevel start a new download once the previous one has finished.
     */
    static void resetLevelFetch() {
        levelFetchRunning = false;
    }

    /**
     * Lets fetchCountryAds start a new download once the previous one has finished.
     */
    static void resetAdFetch() {
        adFetchRunning = false;
    }

    /**
     * The next showNextAd or scheduleInstallNotification then starts from the first offer.
     */
    static void resetCurrentIndex() {
        currentIndex = 0;
    }

    /**
     * Returns null if any put fails, and recordAppInstall passes that result straight to the file
     * write.
     */
    private static String serializeInstalled(Vector installed) {
        try {
            JSONArray arr = new JSONArray();

            int size = installed.size();
            for (int i = 0; i < size; ++i) {
                InstalledRecord ir = (InstalledRecord) installed.get(i);
                // Each record's own JSONObject is reused, so any other keys it was parsed with
                // survive the rewrite.
                if (ir.json == null) {
                    ir.json = new JSONObject();
                }
                ir.json.put("pkg", ir.packageName);
                ir.json.put("vc", ir.libVersionCode);
                arr.put(ir.json);
            }
            return arr.toString();
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * Returns null for a null record or for one written by another host package, otherwise the
     * first loaded offer whose package equals the record's package.
     */
    private static AdOffer findOfferForReward(Context context, RewardRecord record) {
        // Check if reward record belongs to this app
        if (record == null || !record.appPackageName.equals(context.getPackageName())) {
            return null;
        }
        String pkg;
        AdOffer offer;

        Iterator iter = offers.iterator();
        while (iter.hasNext()) {
            offer = (AdOffer) iter.next();
            pkg = offer.packageName;
            if (pkg.equals(record.packageName)) {
                return offer;
            }
        }
        return null;
    }

    /**
     * Entry point for completing an install outside this class; nothing happens unless an offer is
     * current and a context has been stored.
     */
    public static void recordPendingInstall() {
        if (currentOffer != null && appContext != null) {
            recordAppInstall(appContext);
        }
    }

    /**
     * Posts a single notification that reopens the app with the show_lib_add extra, which
     * onActivityResume turns into a showNextAd call.
     */
    public static void scheduleInstallNotification(Context context) {
        // AppUtils.initialized, an already recorded install, or a disabled library each end the
        // method before any state is loaded.
        if (AppUtils.initialized || context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_LAST_INSTALL_APP", false)
                || !context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean(
                "com.lanvanex.KEY_ENABLED_BACKGROUND",
                false)) {
            return; // User has installed a sponsored app already
        }

        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }
        AdOffer offer;
        // No offers, then no need for pushbar
        if (offers.size() <= 0 || allOffersShown()) {
            return;
        }

        // Works on a local copy, so choosing an offer here never moves the saved currentIndex.
        int startIndex = currentIndex;
        int numOffers = offers.size();

        if (offers != null && numOffers != 0) {
            int i = 0;
            // Tries each offer at most once, wrapping at the end: with 3 offers and currentIndex 2
            // it visits 2, 0, 1, and after three misses offer becomes null.
            while (true) {
                if (i >= numOffers) {
                    offer = null;
                    break;
                }
                ++i;
                if (startIndex >= numOffers) {
                    startIndex = 0;
                }
                offer = (AdOffer) offers.get(startIndex);
                int attempts = offer.attempts;

                // Pick an offer without a link on its first or next-to-last attempt
                String link = offer.link;
                // With maxLevel 3 an offer qualifies here at attempts 0 or 2 when its link is
                // null, empty or the text "null".
                if ((attempts == (maxLevel - 1) || attempts == 0)
                        && (link == null || link.equals("") || link.equalsIgnoreCase("null"))) {
                    break;
                }
                // Otherwise an offer qualifies when its app is not installed and its attempts have
                // not reached maxLevel.
                if (!AppLauncher.isPackageInstalled(appContext, offer.packageName)
                        && attempts != maxLevel) {
                    break;
                }
                ++startIndex;
            }
        } else {
            offer = null;
        }
        if (offer == null) {
            // No more offers
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent i2 = null;
        // An activity class named in the manifest meta-data is preferred; if that class cannot be
        // loaded, the app's own launch intent is used instead.
        String cls = AndroidUtils.getMetaDataString(context, "com.lanvanex.notification_activity");
        if (cls != null) {
            try {
                Class c = Class.forName(cls);
                i2 = new Intent(context, c);
            } catch (ClassNotFoundException e) {
            }
        }
        if (i2 == null) {
            i2 = packageManager.getLaunchIntentForPackage(context.getPackageName());
        }
        // onActivityResume compares this extra with 7945 before showing the next ad and then
        // resets it.
        i2.putExtra("show_lib_add", 7945);
        // Brings an existing instance of the target activity forward instead of stacking a new
        // one.
        i2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; request code
        // 4587 matches the notification id passed below.
        PendingIntent pi = PendingIntent.getActivity(context, 4587, i2, PendingIntent.FLAG_IMMUTABLE);
        String message;
        // When canShowLevel allows the offer's level, the offer's own notifyText is used,
        // otherwise the configuration's message of kind 2 for that level; a null message cancels
        // the notification.
        if (canShowLevel(context, offer.level)) {
            message = offer.notifyText;
        } else {
            message = OfferManager.incentiveConfig.getMessage(offer.level, 2);
        }
        if (message == null) {
            return;
        }
        // The host app's label is preferred as the title, with the offer name as fallback.
        CharSequence title = packageManager.getApplicationLabel(context.getApplicationInfo());
        String notTitle = (title != null ? title.toString() : offer.name);
        AppLauncher.showNotification(context, pi, notTitle, message, context
                        .getApplicationInfo().icon, "Amazing Offer",
                4587);
    }

    /**
     * Both fetches keep their own guards and intervals, so either or both may end up doing
     * nothing.
     */
    public static void refreshOffers(Context context, int delayMillis) {
        OfferManager.fetchLevel(context, delayMillis);
        OfferManager.fetchCountryAds(context, delayMillis);
    }

    /**
     * Called with the package data of an install; it resolves which offer the package belongs to
     * and hands the UI work to the main thread.
     */
    public static void onPackageAdded(Context context, Uri data) {
        if (data == null || !context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND", false)) {
            return;
        }
        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }
        // Example: "package:org.sample.app" minus the 8 characters of "package:" gives
        // "org.sample.app".
        String pkg = data.toString().substring("package:".length());

        // Without an offer on screen, the saved reward records decide which offer the new package
        // belongs to, and only if this app wrote that record.
        if (currentOffer == null) {
            loadRewardOffers();
            currentOffer = findOfferForReward(context, RewardRecord.findByPackage(rewardOffers, pkg));
        }
        if (currentOffer == null) {
            return; // No dialogs to show
        }
        // Else execute PackageAddedTask
        PackageAddedTask t = new PackageAddedTask(pkg, context);
        // mainHandler is created by init on the main looper, so PackageAddedTask runs on the UI
        // thread even when this method is called elsewhere.
        mainHandler.post(t);
    }

    /**
     * Package-level access to parseOffers, which replaces the in-memory list from a JSON string.
     */
    static void applyOffers(Context context, String jsonString) throws JSONException {
        parseOffers(context, jsonString);
    }

    /**
     * Runs on each resume of the host activity: it handles the notification extra first, then at
     * most one reward dialog.
     */
    public static void onActivityResume(MainActivity activity) {
        boolean isEnable = activity.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND", false);
        if (!isEnable) {
            return;
        }
        // Storing the activity first means init runs here only when the configuration or
        // downloadInfo is missing; init stores the same activity again.
        appContext = activity;
        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(activity);
        }
        Intent intent = activity.getIntent();

        boolean showAd = (intent.getIntExtra("show_lib_add", 0) == 7945);
        if (showAd) {
            // The extra is overwritten on the activity's intent so a later resume with the same
            // intent does not show the ad again.
            intent.putExtra("show_lib_add", 0);
            OfferManager.showNextAd();
        }

        // Reloaded from disk because addReward, notifyReward and showRewardDialog persist their
        // changes to the reward file.
        loadRewardOffers();
        // A record flagged by notifyReward takes priority; the first flagged record that is not a
        // non-incentive ad supplies the offer.
        if (RewardRecord.hasDialogAd(rewardOffers)) {
            if (currentOffer == null) {
                RewardRecord rec = null;
                Iterator iter = rewardOffers.iterator();
                while (iter.hasNext()) {
                    RewardRecord next = (RewardRecord) iter.next();
                    if (next.showDialog && !next.nonIncentiveAd) {
                        rec = next;
                        break;
                    }
                }
                currentOffer = findOfferForReward(activity, rec);
            }

            // The reward dialog appears only once the offer's package is really installed.
            if (currentOffer != null && AppLauncher.isPackageInstalled(activity, currentOffer.packageName)) {
                showRewardDialog(currentOffer.packageName, false);
                return;
            }
        } else {
            // Without a flagged record, a completed action may be rewarded, but only after
            // showRewardDialog has set isShowActionReward following an install reward.
            ActionReward reward = ActionRewardHelper.findCompletedAction(activity);
            if (reward != null && activity.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                    ("isShowActionReward", false) && offers != null) {
                String pkg;
                AdOffer offer;
                Iterator iter = offers.iterator();

                while (iter.hasNext()) {
                    offer = (AdOffer) iter.next();
                    pkg = offer.packageName;
                    // The first offer matching the action's package gets the action reward dialog
                    // and the scan stops.
                    if (pkg.equals(reward.packageName)) {
                        currentOffer = offer;
                        showRewardDialog(currentOffer.packageName, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Enables the library if allowed, stores the configuration and starts fetching offers.
     */
    public static void start(MainActivity context, MainActivity activity, IncentiveConfig config) {
        // KEY_ENABLED_AD_LIB defaults to true and is copied into KEY_ENABLED_BACKGROUND, the flag
        // the other entry points check, so it is written even when disabled.
        boolean isEnable = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_AD_LIB", true);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("com.lanvanex.KEY_ENABLED_BACKGROUND", isEnable);
        editor.commit();

        if (!isEnable) {
            return;
        }

        // A non-null mainActivity makes canShowLevel refuse levels 1 to 3 and lets
        // showRewardDialog call addCoins.
        mainActivity = activity;

        // Without a configuration, one pipe-separated string built from the app label is given to
        // all three IncentiveConfig arguments.
        if (config == null) {
            String defaultString = "No" + '|'
                    + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString()
                    + '|' + ' ' + '|' + "Thank You for Downloading <BR>APP_NAME.";
            config = new IncentiveConfig(defaultString, defaultString, defaultString);
        }

        // Set before init so that init can store this configuration in preferences when none is
        // stored yet, and load a stored one into it otherwise.
        OfferManager.incentiveConfig = config;
        themeId = android.R.style.Theme_Translucent_NoTitleBar;
        dialogEnabled = true;
        init(context);
        // Both fetches start without delay; each still checks its own interval and guard.
        OfferManager.fetchLevel(context, 0);
        OfferManager.fetchCountryAds(context, 0);
        RewardRecord.hasDialogAd(rewardOffers);
        // emergencyDir is the parent of v4Dir, so the scan covers every version directory.
        OfferManager.cleanOldVersions(emergencyDir);
    }

    /**
     * Package-level access to the recursive cleanup.
     */
    static void removeOldVersions(File dir) {
        cleanOldVersions(dir);
    }

    /**
     * Shows the install reward, not the action reward, for the given package.
     */
    static void showInstallReward(String packageName) {
        showRewardDialog(packageName, false);
    }

    /**
     * Appends to the given vector; a malformed element stops parsing but keeps the records read
     * before it.
     */
    private static void parseInstalled(String json, Vector v) {
        try {
            JSONArray arr = new JSONArray(json);
            JSONObject jobj;
            InstalledRecord ir;
            for (int i = 0; i < arr.length(); ++i) {
                jobj = arr.getJSONObject(i);
                ir = new InstalledRecord(jobj);
                v.add(ir);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Needs currentOffer and appContext to be set; the file is reloaded first so that records
     * written elsewhere are not overwritten.
     */
    public static void addReward(String packageName, boolean nonIncentiveAd) {
        currentOffer.unavailable = true;
        loadRewardOffers();

        // An existing record for the package is reused and re-owned by this app with a fresh time;
        // its nonIncentiveAd value is kept.
        RewardRecord rec = RewardRecord.findByPackage(rewardOffers, packageName);
        if (rec == null) {
            rec = new RewardRecord(packageName, appContext.getPackageName(), System.currentTimeMillis(),
                    nonIncentiveAd);
            rewardOffers.add(rec);
        } else {
            rec.appPackageName = appContext.getPackageName();
            rec.time = System.currentTimeMillis();
        }

        // The whole record list is persisted after each change.
        Utils.writeFile(rewardInfoFile, RewardRecord.toJsonString(rewardOffers));
    }

    /**
     * Shows a reward notification for an offer installed from this app,
     * and marks its record for the reward dialog.
     */
    static void notifyReward(AdOffer offer) {
        // Acts only for a record owned by this app, not marked non-incentive, whose level has a
        // message of kind 0 in the configuration.
        RewardRecord rec = RewardRecord.findByPackage(rewardOffers, offer.packageName);
        if (rec != null && rec.appPackageName.equals(appContext.getPackageName()) && !rec.nonIncentiveAd
                && incentiveConfig.getMessage(offer.level, 0) != null) {
            Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the notification opens the host app's launch activity, where
            // onActivityResume finds the flagged record.
            PendingIntent pi = PendingIntent.getActivity(appContext, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
            String message = "Thank You for downloading " + offer.name;
            Context context = appContext;
            String label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            String title = label != null ? label.toString() : offer.name;
            AppLauncher.showNotification(appContext, pi, title, message, appContext.getApplicationInfo().icon,
                    "Your Reward", 12445);
            // This flag is what makes onActivityResume choose the record for the reward dialog.
            rec.showDialog = true;
            Utils.writeFile(rewardInfoFile, RewardRecord.toJsonString(rewardOffers));
        }
    }

    /**
     * Synchronized on the class, like init and showRewardDialog, so these static updates do not
     * interleave.
     */
    private static synchronized boolean isTimeToFetch(boolean isAdData) {
        long prev = -1;
        long next = -1;

        // For ad data the saved file is reloaded first; if reading or parsing fails, the lastTime
        // already held in downloadInfo is used.
        if (isAdData) {
            try {
                String compressed = Utils.readCompressedFile(downloadInfoFile);
                JSONObject json = new JSONObject(compressed);
                downloadInfo.fromJson(json);
            } catch (IOException ignore) {
            } catch (JSONException ignore) {
            }
            prev = downloadInfo.lastTime;
            // Example: lastTime 1,000,000 with numberOfDays 2 gives next 1,000,000 + 172,800,000 =
            // 173,800,000 ms.
            next = prev + (numberOfDays * 24L * 60 * 60 * 1000);
        } else {
            // Last download from incentive data
            Context context = appContext;
            SharedPreferences sharedPrefs = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE);

            // init stores the current time under this key when it is absent, so the first
            // incentive interval counts from the first init.
            prev = sharedPrefs.getLong("com.lanvanex.KEY_LAST_TIME_INCENTIVE", -1);
            next = prev + (incentiveConfig.days * 24L * 60 * 60 * 1000);
        }
        // Now download time
        return System.currentTimeMillis() >= next;
    }

    /**
     * Linear search by package, skipping offers without one; returns the first match or null.
     */
    private static AdOffer findOfferByPkg(String name) {
        Iterator iter = offers.iterator();
        AdOffer offer;
        String pkg;
        while (iter.hasNext()) {
            offer = (AdOffer) iter.next();
            pkg = offer.packageName;

            if (pkg != null && pkg.equals(name)) {
                return offer;
            }
        }

        return null;
    }

    /**
     * Loops until one offer is chosen or a condition ends it; continue skips unavailable offers
     * and those that have used up their attempts.
     */
    public static void showNextAd() {
        if (appContext == null) {
            return;
        }
        // While a dialog is showing, the method returns without changing anything.
        while (OfferDialog.isShowing != true) {
            boolean isEnable = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                    ("com.lanvanex.KEY_ENABLED_BACKGROUND",
                    false);
            if (!isEnable) {
                return;
            }
            int numOffers = offers.size();
            if (numOffers <= 0 || allOffersShown()) {
                return;
            }

            // The first call ever only records that it happened and shows nothing.
            boolean isFirst = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).getBoolean("com.lanvanex.KEY_FIRST_CALL_SHOW_AD", true);
            if (isFirst) {
                SharedPreferences.Editor editor = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("com.lanvanex.KEY_FIRST_CALL_SHOW_AD", false);
                editor.commit();
            }

            // A recorded install stops all further ads.
            if (isFirst || appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).getBoolean("com.lanvanex.KEY_LAST_INSTALL_APP", false)) {
                return; // User has already installed a candidate app
            }

            // Wraps a saved index that points past a now shorter list.
            if (currentIndex > numOffers - 1) {
                currentIndex = 0;
            }

            OfferDialog dialog = new OfferDialog(appContext);

            // The index is not advanced when an offer is shown, so the same offer returns on later
            // calls until its attempts reach maxLevel.
            currentOffer = (AdOffer) offers.get(currentIndex);
            if (currentOffer.unavailable) {
                ++currentIndex;
                continue;
            }
            // An offer skipped earlier after reaching maxLevel starts again from 0 the next time
            // the rotation reaches it.
            if (currentOffer.resetFlag) {
                currentOffer.attempts = 0;
                currentOffer.resetFlag = false;
            }
            // With maxLevel 3 an offer is shown at attempts 1, 2 and 3, and on the fourth call the
            // index moves to the next offer.
            if (currentOffer.attempts < maxLevel) {
                ++currentOffer.attempts;
            } else {
                ++currentIndex;
                currentOffer.resetFlag = true;
                currentOffer = null;
                continue;
            }

            int level = currentOffer.level;

            // The result of canShowLevel is passed to the dialog as offlineMode.
            boolean offline = canShowLevel(appContext, level);

            dialog.offer = currentOffer;
            dialog.texts = incentiveConfig;
            dialog.activity = mainActivity;
            dialog.offlineMode = offline;
            boolean online = AppLauncher.isNetworkAvailable(appContext);

            // Offline, the dialog is shown only if the icon file named as in recordAppInstall
            // exists in v4Dir; either way the method returns after this one offer.
            if (!online) {
                // Without network the ad's icon must be cached
                String imgUrl = imageBaseUrl + currentOffer.imageName;
                String iconName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.lastIndexOf("."));
                File iconFile = new File(v4Dir, iconName);
                if (iconFile.exists()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
            return;
        }
    }

    /**
     * Re-schedules the alarms from the times saved in the preferences.
     */
    public static void scheduleAlarmsFromPrefs(Context context) {
        // Rebuilds alarms from times stored by recordAppInstall and scheduleAlarms, using the same
        // alarm ids those methods use.
        boolean isEnable = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND",
                false);
        if (!isEnable) {
            return;
        }
        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }
        long lInstall = -1;
        lInstall = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getLong(
                "KEY_LAST_APP_INSTALL_TIME", -1);
        if (lInstall != -1) {
            // A fixed three days, 259,200,000 ms, after the last recorded install.
            long next = lInstall + (3L * 24 * 60 * 60 * 1000);

            AppLauncher.setAlarm(context, 65477, next);
        }

        // Now for the next ad data fetch
        long lAlarm = -1;
        lAlarm = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getLong(
                "KEY_ALARM_AD_TIME", -1);
        if (lAlarm != -1) {
            // numberOfDays is 0 until offers have been parsed, in which case the alarm is set at
            // the stored time itself.
            long next = lAlarm + (numberOfDays * 24L * 60 * 60 * 1000);

            AppLauncher.setAlarm(context, 65474, next);
        }
        // Now for incentive data
        lAlarm = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getLong(
                "KEY_ALARM_AD_TIME", -1);
        if (lAlarm != -1) {
            long next = lAlarm + (incentiveConfig.days * 24L * 60 * 60 * 1000);
            AppLauncher.setAlarm(context, 65475, next);
        }
        // Now for Notifications
        lAlarm = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getLong(
                "KEY_ALARM_AD_TIME", -1);
        if (lAlarm != -1) {
            // The notification alarm is rebuilt with a fixed three-day interval.
            long next = lAlarm + (3L * 24 * 60 * 60 * 1000);

            AppLauncher.setAlarm(context, 65476, next);
        }
    }

    /**
     * Downloads incentive data on a background thread when this is the first download or
     * incentiveConfig.days have passed since the last one.
     */
    public static void fetchLevel(Context context, int delayMillis) {
        boolean isEnable = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND",
                false);
        if (!isEnable) {
            return;
        }

        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE);
        boolean firstDownload = sharedPrefs.getBoolean("com.lanvanex.KEY_INCENTIVE_FIRST_DOWNLOAD", true);

        // The guard is set before the thread starts, so a second call made before the callback
        // finishes does nothing.
        if (!levelFetchRunning && (firstDownload || isTimeToFetch(false))) {
            levelFetchRunning = true;

            String url = "https://ads.example/fetchlevel.php?lib_ver=4&pkg=" + context
                    .getPackageName();

            // The callback receives the firstDownload value read here.
            LevelFetchCallback callback = new LevelFetchCallback(context, firstDownload);
            FetchTask task = new FetchTask(delayMillis, callback, url);
            new Thread(task).start();
        }
    }

    /**
     * Replaces the in-memory offers with those in the JSON, then marks the ones already installed
     * as unavailable; a null string leaves the list untouched.
     */
    private static void parseOffers(Context context, String jsonString) throws org.json.JSONException {
        if (jsonString == null) {
            return;
        }
        // The list is cleared before parsing, so a JSONException below leaves it empty or partly
        // filled.
        offers.clear();

        JSONObject json = new JSONObject(jsonString);
        // "nu", "nv", "imgbase" and "data" are required and throw when missing, while "index"
        // falls back to 0.
        numberOfDays = json.getInt("nu");
        maxLevel = json.getInt("nv");
        imageBaseUrl = json.getString("imgbase");

        currentIndex = Utils.optInt(json, "index", 0);
        JSONArray offersArr = json.getJSONArray("data");
        int numOffers = offersArr.length();

        int index = 0;
        // Equivalent to a for loop over the array in order.
        do {
            if (index >= numOffers) {
                break;
            }
            json = (JSONObject) offersArr.get(index);

            AdOffer process = new AdOffer(json);
            // Because the list was cleared above, this lookup only sees offers added earlier from
            // this same array, so a repeated package copies the attempts of its earlier entry.
            AdOffer offer = findOfferByPkg(process.packageName);
            if (offer != null) {
                process.attempts = offer.attempts;
                process.resetFlag = false;
            }
            offers.add(process);

            index++;
        } while (true);

        AdOffer process;

        Iterator iter = offers.iterator();

        while (iter.hasNext()) {
            process = (AdOffer) iter.next();

            // An offer is unavailable if its app is on the device or installedOffers holds its
            // package at the same or a higher version.
            if (AppLauncher.isPackageInstalled(context, process.packageName) || isInstalled(process)) {
                process.unavailable = true;
            }
        }
    }

    /**
     * Cleans old version directories only if they haven't been updated in 15 days.
     */
    private static void cleanOldVersions(File dir) {
        // Walks a directory tree: older version directories are visited recursively, and an old
        // download info file found in a directory decides whether that directory's files are
        // removed.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] versions = dir.list();
        if (versions == null || versions.length <= 0) {
            return;
        }
        for (String version : versions) {
            if (version != null) {
                File child = new File(dir, version);
                if (child.isDirectory()) {
                    int vno = 0;
                    // Example: "v3" gives 3 and is visited, "v4" gives 4 and is kept; a name that
                    // does not parse, such as "tmp", leaves vno at 0 and is visited.
                    String substring = version.substring(version.indexOf("v") + 1);
                    try {
                        vno = Integer.parseInt(substring);
                    } catch (Exception e) {
                    }
                    if (vno < 4) {
                        cleanOldVersions(child);
                    }
                } else {
                    // The older file name is read as plain text and the current one as compressed
                    // text.
                    boolean isOldDownloadFilePresent = (version.equals("com.lanvanex.FILE_DOWNLOAD_INFO"));
                    boolean isDownloadFilePresent = (version.equals("com.lanvanex.FILE_DOWNLOAD_INFO_NEW"));
                    if (isOldDownloadFilePresent || isDownloadFilePresent) {
                        try {
                            String downloadFile;
                            if (isOldDownloadFilePresent) {
                                downloadFile = Utils.readFile(child);
                            } else {
                                downloadFile = Utils.readCompressedFile(child);
                            }
                            if (downloadFile == null) {
                                // A null read ends the whole scan of this directory, including
                                // entries not yet visited.
                                return;
                            }
                            JSONObject json = new JSONObject(downloadFile);
                            DownloadInfo info = new DownloadInfo(json);

                            // 15 days is 1,296,000,000 ms; when lastTime is older than that,
                            // deleteOldDir removes the files of the directory holding this file.
                            if (info.lastTime + (15L * 24L * 60L * 60L * 1000L) < System.currentTimeMillis()) {
                                deleteOldDir(dir);
                            }
                        } catch (IOException ignore) {
                        } catch (JSONException ignore) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs currentOffer set; it combines the install reward, the action reward or both into one
     * dialog and one addCoins call.
     */
    private static synchronized void showRewardDialog(String packageName, boolean actionReward) {
        // Any earlier reward dialog is dismissed first, so no more than one is held.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;

        boolean hasAction = false;
        boolean nonIncentive = false;

        int level = currentOffer.level;

        String actionPackageName = currentOffer.getRewardPackage();
        // Computed before the early return so the install path below can also grant an already
        // completed action.
        hasAction = ActionRewardHelper.hasCompletedAction(appContext, actionPackageName);

        Vector<String> list = new Vector<String>();

        // An action reward needs a reward package on the offer.
        if (actionReward && actionPackageName == null) {
            return;
        }

        // The install path requires a record owned by this app and removes it from the file, so
        // each install reward is granted once.
        if (!actionReward) {
            RewardRecord record = RewardRecord.findByPackage(rewardOffers, packageName);
            if (record == null) {
                return;
            } else if (!record.appPackageName.equals(appContext.getPackageName())) {
                return;
            }
            nonIncentive = record.nonIncentiveAd;
            rewardOffers.remove(record);
            Utils.writeFile(rewardInfoFile, RewardRecord.toJsonString(rewardOffers));

            String message = incentiveConfig.getMessage(level, 0);
            if (message != null && !message.equals("") && !message.equalsIgnoreCase("null")) {
                list.add(message);
            }
            SharedPreferences.Editor editor = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            // Enables onActivityResume to show the action reward later, once the action is
            // completed.
            editor.putBoolean("isShowActionReward", true);
            editor.commit();
            if (hasAction) {
                actionReward = true;
            }
        }

        if (actionReward) {
            String message = incentiveConfig.getMessage(level, 1);
            if (message != null && !message.equals("") && !message.equalsIgnoreCase("null")) {
                list.add(message);
            }
            SharedPreferences.Editor editor = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            // Cleared again when the action reward is given, so the action path in
            // onActivityResume does not repeat it.
            editor.putBoolean("isShowActionReward", false);
            editor.commit();
        }

        // A non-incentive install with no messages shows nothing; the action path alone keeps
        // nonIncentive false and always shows the dialog.
        if (list.size() <= 0 && nonIncentive) {
            return;
        }
        // The completed action is removed only when this dialog goes on to be shown.
        if (hasAction) {
            ActionRewardHelper.removeAction(appContext, actionPackageName);
        }

        if (mainActivity != null) {
            String[] messages = new String[list.size()];
            list.toArray(messages);
            mainActivity.addCoins(messages);
        }


        currentDialog = new RewardDialog(appContext);

        currentDialog.activity = mainActivity;
        currentDialog.reward = currentOffer;
        currentDialog.messages = OfferManager.incentiveConfig;
        // claimed tells the dialog whether the action reward is part of it.
        currentDialog.claimed = actionReward;

        currentDialog.show();
    }

    /**
     * Example: a record with libVersionCode 5 counts as installed for an offer with versionCode 5
     * or lower, but not for versionCode 6.
     */
    private static boolean isInstalled(AdOffer offer) {
        Iterator iter = installedOffers.iterator();
        InstalledRecord record;
        while (iter.hasNext()) {
            record = (InstalledRecord) iter.next();
            String pkg = offer.packageName;
            if (pkg != null && pkg.equals(record.packageName) && offer.versionCode <= record.libVersionCode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces rewardOffers in place from the reward file; an empty, "null" or unreadable file
     * leaves the list as it was, and an invalid array leaves it cleared.
     */
    private static void loadRewardOffers() {
        try {
            String json = Utils.readCompressedFile(rewardInfoFile);
            if (json != null) {
                Vector records = rewardOffers;
                if (!json.equals("") && !json.equalsIgnoreCase("null") && records != null) {
                    records.clear();
                    try {
                        JSONArray arr = new JSONArray(json);
                        int length = arr.length();
                        for (int i = 0; i < length; ++i) {
                            JSONObject jobj = arr.getJSONObject(i);
                            records.add(new RewardRecord(jobj));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException ignore) {
        }
    }

    /**
     * Saves offer progress and schedules each alarm at most once, using a preference flag that
     * defaults to true and is set to false once the alarm is set.
     */
    public static void scheduleAlarms() {
        if (appContext == null) {
            return;
        }
        boolean isEnable = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND",
                false);
        if (!isEnable) {
            return;
        }
        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(appContext);
        }
        // Persists currentIndex and attempts before any early outcome below.
        OfferManager.saveOffers();

        if (mainActivity != null) {
            // Reset the value
            SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            // canShowLevel reads these flags inverted, so true here blocks levels 1 to 3 whenever
            // it is later called without a mainActivity.
            editor1.putBoolean("CAN_SHOW_LEVEL_1_AD", true);
            editor1.commit();
            SharedPreferences.Editor editor2 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor2.putBoolean("CAN_SHOW_LEVEL_2_AD", true);
            editor2.commit();
            SharedPreferences.Editor editor3 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor3.putBoolean("CAN_SHOW_LEVEL_3_AD", true);
            editor3.commit();
        }

        long now = System.currentTimeMillis();
        Context context = appContext;
        boolean alarmAdsSet = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                .MODE_PRIVATE).getBoolean("com.lanvanex.KEY_ALARM_AD", true);

        // Needs a parsed positive numberOfDays, so this alarm is not set before offers exist.
        if (alarmAdsSet && numberOfDays > 0) {
            // Update last alarm time, so the next ad data fetch
            // can be scheduled
            SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            // The same time is stored here and in the two blocks below; scheduleAlarmsFromPrefs
            // later rebuilds all three alarms from it.
            editor1.putLong("KEY_ALARM_AD_TIME", now);
            editor1.commit();
            SharedPreferences.Editor editor2 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor2.putBoolean("com.lanvanex.KEY_ALARM_AD", false);
            editor2.commit();

            // Schedule next download
            long next = now + (numberOfDays * 24L * 60L * 60L * 1000L);
            AppLauncher.setAlarm(context, 65474, next);
        }

        // Incentive data
        boolean alarmIncentiveSet = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                .MODE_PRIVATE).getBoolean("com.lanvanex.KEY_ALARM_INCENTIVE", true);
        // Needs incentiveConfig.days above 0.
        if (alarmIncentiveSet && incentiveConfig.days > 0) {
            // Update last alarm time, so the next incentive data fetch
            // can be scheduled
            SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor1.putLong("KEY_ALARM_AD_TIME", now);
            editor1.commit();
            SharedPreferences.Editor editor2 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor2.putBoolean("com.lanvanex.KEY_ALARM_INCENTIVE", false);
            editor2.commit();
            // Schedule next download
            long next = now + (incentiveConfig.days * 24L * 60L * 60L * 1000L);
            AppLauncher.setAlarm(context, 65475, next);
        }

        boolean alarmNotificationSet = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                .MODE_PRIVATE).getBoolean("com.lanvanex.KEY_ALARM_NOTIFICATION", true);

        if (alarmNotificationSet) {
            SharedPreferences.Editor editor1 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor1.putBoolean("com.lanvanex.KEY_ALARM_NOTIFICATION", false);
            editor1.commit();
            SharedPreferences.Editor editor2 = appContext.getSharedPreferences("com.lanvanex.SHARED_PREF", Context
                    .MODE_PRIVATE).edit();
            editor2.putLong("KEY_ALARM_AD_TIME", now);
            editor2.commit();

            // Schedule next notification, at least one day ahead
            int notifyDays = (incentiveConfig.notifyDays == 0 ? 1 : incentiveConfig.notifyDays);
            long next = now + (notifyDays * 24L * 60L * 60L * 1000L);
            AppLauncher.setAlarm(context, 65476, next);
        }
    }

    /**
     * Downloads ad data for the network country on a background thread when the ads file is
     * missing or numberOfDays have passed since the last download.
     */
    public static void fetchCountryAds(Context context, int delayMillis) {
        boolean isEnable = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE).getBoolean
                ("com.lanvanex.KEY_ENABLED_BACKGROUND",
                false);
        if (!isEnable) {
            return;
        }

        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }

        // If ads json is not already present, fetch it for first time
        // else wait for time interval to elapse
        if (!adFetchRunning && (!adsJsonFile.exists() || isTimeToFetch(true))) {
            adFetchRunning = true;
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = telManager.getNetworkCountryIso();

            String url = "https://ads.example/fetch.php?lib_ver=4&cc=" + countryCode;

            // Timed out download?
            try {
                String downloadFile = Utils.readCompressedFile(downloadInfoFile);
                if (downloadFile != null) {
                    JSONObject json = new JSONObject(downloadFile);
                    downloadInfo.fromJson(json);

                    // A download marked as running blocks another for one hour: started at T, a
                    // call at T + 30 minutes (1,800,000 ms) returns, while a call at T + 61
                    // minutes proceeds.
                    if (downloadInfo.downloading) {
                        // 3600 seconds
                        if (downloadInfo.startTime + 3600000L > System.currentTimeMillis()) {
                            // Too soon to initiate another download
                            adFetchRunning = false;
                            return;
                        }
                    }
                }
            } catch (IOException ignore) {
            } catch (JSONException ignore) {
                // Invalid, we need to download new file anyway,
                // fall through
            }

            // The running mark and start time are written to disk before the thread starts, so the
            // one-hour check also holds after a restart.
            downloadInfo.downloading = true;
            downloadInfo.startTime = System.currentTimeMillis();
            try {
                Utils.writeFile(downloadInfoFile, downloadInfo.toJson().toString());
            } catch (JSONException ignore) {

            }

            // The callback is expected to deliver the result and release the guard through
            // resetAdFetch.
            CountryFetchCallback callback = new CountryFetchCallback(context);

            FetchTask task = new FetchTask(delayMillis, callback, url);
            new Thread(task).start();
        }
    }

    /**
     * Deletes only the plain files of the directory; it removes the directory itself only when its
     * name starts with "v", and File.delete fails while subdirectories remain.
     */
    private static void deleteOldDir(File dir) {
        if (!dir.isDirectory()) {
            return;
        }
        String[] files = dir.list();
        if (files == null || files.length <= 0) {
            return;
        }
        File child;
        for (String filename : files) {
            if (filename != null) {
                child = new File(dir, filename);
                if (!child.isDirectory()) {
                    child.delete();
                }
            }
        }
        if (dir.getName().startsWith("v")) {
            dir.delete();
        }
    }

    /**
     * Clears the offer cache.
     */
    public static void clearCache() {
        // Only the static loader reference is dropped; offers, records and files are left as they
        // are.
        ImageLoader.instance = null;
    }

    /**
     * Package-level form of the lazy-init check repeated at the start of the entry points.
     */
    static void ensureInitialized(Context context) {
        if (appContext == null || incentiveConfig == null || downloadInfo == null) {
            OfferManager.init(context);
        }
    }

    /**
     * Levels above 3 are always allowed; level 0 or below is never allowed.
     */
    private static boolean canShowLevel(Context context, int level) {
        if (level > 3) // Simply return true
        {
            return true;
        }
        boolean can = false;

        SharedPreferences sharedPrefs = context.getSharedPreferences("com.lanvanex.SHARED_PREF", Context.MODE_PRIVATE);

        // With a mainActivity present, levels 1 to 3 are refused.
        boolean isOfflineMode = (mainActivity != null);
        switch (level) {
            case 1:
                if (isOfflineMode) {
                    can = false;
                } else {
                    // Without a mainActivity the level is allowed while its flag is false or
                    // unset; example: level 2 with no flag gives !false = true, and after
                    // scheduleAlarms writes true it gives false.
                    can = !sharedPrefs.getBoolean("CAN_SHOW_LEVEL_1_AD", false);
                }
                break;
            case 2:
                if (isOfflineMode) {
                    can = false;
                } else {
                    can = !sharedPrefs.getBoolean("CAN_SHOW_LEVEL_2_AD", false);
                }
                break;
            case 3:
                if (isOfflineMode) {
                    can = false;
                } else {
                    can = !sharedPrefs.getBoolean("CAN_SHOW_LEVEL_3_AD", false);
                }
                break;
        }

        return can;
    }

    static void saveOffers() {

        try {
            // With no offers nothing is written, so the previous file stays in place.
            if (offers == null || offers.size() <= 0) {
                return;
            }
            JSONArray arr = new JSONArray();

            int size = offers.size();
            for (int i = 0; i < size; ++i) {
                AdOffer ad = (AdOffer) offers.get(i);
                // Each offer's parsed JSONObject is reused, so server fields not listed here
                // survive; the per-offer "nv" holds attempts, while the top-level "nv" holds
                // maxLevel.
                if (ad.json == null) {
                    ad.json = new JSONObject();
                }
                ad.json.put("name", ad.name);
                ad.json.put("pkg", ad.packageName);
                ad.json.put("img", ad.imageName);
                ad.json.put("lv", ad.level);
                ad.json.put("lv4_title", ad.lv4Title);
                ad.json.put("lv4_txt", ad.lv4Text);
                ad.json.put("vc", ad.versionCode);
                ad.json.put("link", ad.link);
                ad.json.put("promotxt", ad.promoText);
                ad.json.put("btntxt", ad.btnText);
                ad.json.put("skiptxt", ad.skipText);
                ad.json.put("nv", ad.attempts);
                ad.json.put("reset", ad.resetFlag);
                ad.json.put("ntext", ad.notifyText);
                ad.json.put("action", ad.action);
                ad.json.put("act_title", ad.actTitle);
                ad.json.put("act_text", ad.actText);

                arr.put(ad.json);
            }
            JSONObject json = new JSONObject();
            json.put("nu", numberOfDays);
            json.put("nv", maxLevel);
            json.put("imgbase", imageBaseUrl);
            json.put("data", arr);
            // Saving the index lets the rotation continue from the same offer after the next init.
            json.put("index", currentIndex);

            Utils.writeFile(adsJsonFile, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * True when every offer is unavailable, and also for an empty list.
     */
    private static boolean allOffersShown() {
        Iterator i = offers.iterator();

        while (i.hasNext()) {
            if (!((AdOffer) i.next()).unavailable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized; it replaces all in-memory lists with new vectors and reloads them from disk,
     * so anything held in memory but not yet saved is dropped.
     */
    static synchronized void init(Context context) {
        appContext = context;

        mainHandler = new Handler(context.getMainLooper());

        offers = new Vector();
        installedOffers = new Vector();
        rewardOffers = new Vector();

        int ver = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                Context.MODE_PRIVATE).getInt("com.lanvanex.KEY_LIB_VER", 1);
        // A stored library version below 4 discards the saved incentive JSON and forces a fresh
        // incentive download.
        if (ver < 4) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE).edit();
            editor.putString("com.lanvanex.KEY_INCENTIVIZE_JSON", null);
            editor.commit();

            SharedPreferences.Editor editor2 = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE).edit();
            editor2.putInt("com.lanvanex.KEY_LIB_VER", 4);
            editor2.commit();

            SharedPreferences.Editor editor3 = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE).edit();
            editor3.putBoolean("com.lanvanex.KEY_INCENTIVE_FIRST_DOWNLOAD", true);
            editor3.commit();
        }
        // Must follow the creation of rewardOffers, because loading skips a null vector.
        loadRewardOffers();

        // Save the passed configuration if none is stored yet
        if (context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                Context.MODE_PRIVATE).getString("com.lanvanex.KEY_INCENTIVIZE_JSON", null) == null) {
            // A configuration supplied through start is stored only when no stored one exists.
            if (incentiveConfig != null) {
                try {
                    if (incentiveConfig.json == null) {
                        incentiveConfig.json = new JSONObject();
                    }
                    incentiveConfig.json.put("nu", incentiveConfig.days);
                    incentiveConfig.json.put("lv1", incentiveConfig.level1Days);
                    incentiveConfig.json.put("lv2", incentiveConfig.level2Days);
                    incentiveConfig.json.put("lv3", incentiveConfig.level3Days);
                    incentiveConfig.json.put("st", incentiveConfig.stepDays);
                    incentiveConfig.json.put("nn", incentiveConfig.notifyDays);
                    String jsonString = incentiveConfig.json.toString();
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("com.lanvanex.KEY_INCENTIVIZE_JSON", jsonString);
                    editor.commit();
                } catch (JSONException ignore) {
                }
            }
        }

        // Now create the required directories
        if (!emergencyDir.exists()) {
            // mkdir creates a single level, so the parent has to exist before v4Dir is made.
            emergencyDir.mkdir();
        }

        if (!v4Dir.exists()) {
            v4Dir.mkdir();
        }

        String install = null;

        try {
            install = Utils.readCompressedFile(installJsonFile);
            if (install != null) {
                // Loaded before the offers at the end, because parseOffers calls isInstalled to
                // mark offers already taken.
                parseInstalled(install, installedOffers);
            }

        } catch (IOException ignore) {
        }

        levelFetchRunning = false;
        adFetchRunning = false;
        // A fresh DownloadInfo; isTimeToFetch and fetchCountryAds fill it from the download info
        // file.
        downloadInfo = new DownloadInfo();

        // Last time when incentive data was downloaded
        long lastIncentiveDownload = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                Context.MODE_PRIVATE).getLong("com.lanvanex.KEY_LAST_TIME_INCENTIVE", -1);

        // Without a stored time the current one is saved, so the incentive interval starts now and
        // not at -1.
        if (lastIncentiveDownload == -1) {
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE).edit();
            editor.putLong("com.lanvanex.KEY_LAST_TIME_INCENTIVE", now);
            editor.commit();
        }

        // Load user configuration, if instance not already passed in caller
        try {
            String jsonString = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                    Context.MODE_PRIVATE).getString("com.lanvanex.KEY_INCENTIVIZE_JSON", null);
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (incentiveConfig != null) {
                    // A stored configuration overrides the one passed to start; with none stored,
                    // the first incentive download is requested.
                    incentiveConfig.load(jsonObject);
                } else {
                    incentiveConfig = new IncentiveConfig(jsonObject);
                }
            } else {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("com.lanvanex.KEY_INCENTIVE_FIRST_DOWNLOAD", true);
                editor.commit();
            }
        } catch (JSONException ignore) {

        }

        String adsJson = null;
        try {
            adsJson = Utils.readCompressedFile(adsJsonFile);
        } catch (IOException ignore) {
        }

        try {
            if (adsJson != null) {
                // Offers are parsed last, after installedOffers and the config are loaded; a parse
                // error leaves the list empty or partly filled.
                parseOffers(context, adsJson);
            }
        } catch (JSONException ignore) {
        }
    }

}
