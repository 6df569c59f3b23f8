/*
 * Static entry points that pass Android lifecycle, alarm, package and session events to a shared
 * AppUpdateState and to OfferManager. Most methods create AppUpdateState.instance from the given
 * context if it does not exist yet, so they can be called in any order. onLogout clears it, and
 * the next call builds a fresh one. Update state lives in AppUpdateState's preferences, while the
 * ad, incentive, notification and install alarms keep their flags in a separate SharedPreferences
 * file. Alarms come back through onAlarm by request code, and restoreAlarms re-creates them from
 * the stored times.
 */
package game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.util.Random;

import unnamed.AppLauncher;

public final class AppUtils {

    /**
     * Used only for the start-up delays passed to OfferManager; each delay is one of 0, 1000,
     * 2000, 3000 or 4000.
     */
    private static Random random = new Random();
    /**
     * True from onResume until onPause; nothing here reads it.
     */
    public static boolean initialized = false;

    /**
     * Forces an update check, creating the shared state first if no earlier call has.
     */
    public static void checkForUpdate(Context context) {
        if (AppUpdateState.instance == null) {
            AppUpdateState.instance = new AppUpdateState(context);
        }
        AppUpdateState.instance.checkForUpdate(true);
    }

    public static void onCreate(Context context) {
        if (AppUpdateState.instance == null) {
            AppUpdateState.instance = new AppUpdateState(context);
        }
        AppUpdateState state = AppUpdateState.instance;
        boolean updateAvailable = false;
        // A null PackageInfo leaves updateAvailable false, so the fetch below can still run.
        PackageInfo packageInfo = state.getPackageInfo();
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            // An update counts as available only when the configured library version is strictly
            // newer, e.g. 12 against an installed 11; equal versions do not count.
            if (state.settings.libVersionCode > versionCode) {
                updateAvailable = true;
            }
        }
        // Update info is fetched only when no newer version is known and no earlier download was
        // recorded as successful.
        if (!updateAvailable) {
            if (!state.getPrefs().getBoolean("DOWNLOAD_SUCCESSFULLY", false)) {
                state.fetchUpdateInfo();
            }
        }
        // Runs on every start, whatever the update result.
        OfferManager.fetchLevel(context, random.nextInt(5) * 1000);
    }

    public static void onAlarm(Context context, Intent intent) {
        // An intent without the extra gets 0, which matches no case, so it is ignored.
        switch (intent.getIntExtra("ALARM_RQ_CODE", 0)) {
            case 1487: // update check alarm
                if (AppUpdateState.instance == null) {
                    AppUpdateState.instance = new AppUpdateState(context);
                }
                AppUpdateState state = AppUpdateState.instance;
                // Both flags are cleared and committed synchronously before the check, so the
                // check runs as if no alarm were pending and nothing had been downloaded.
                SharedPreferences.Editor editor = state.getPrefs().edit();
                editor.putBoolean("ALARM_SET", false);
                editor.commit();
                SharedPreferences.Editor editor2 = state.getPrefs().edit();
                editor2.putBoolean("DOWNLOAD_SUCCESSFULLY", false);
                editor2.commit();
                state.checkForUpdate(true);
                break;
            case 65474: // ad alarm
                // The three offer alarms share one pattern: reset the stored alarm time to -1 so
                // it counts as unset, raise that alarm's flag, then act.
                editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor.putLong("KEY_ALARM_AD_TIME", -1);
                editor.commit();
                editor2 = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor2.putBoolean("com.lanvanex.KEY_ALARM_AD", true);
                editor2.commit();
                // Fetching is gated by AppLauncher.shouldFetch; the flag above is set even when it
                // refuses.
                if (AppLauncher.shouldFetch(context)) {
                    OfferManager.fetchCountryAds(context, random.nextInt(5) * 1000);
                }
                break;
            case 65475: // incentive alarm
                editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor.putLong("KEY_ALARM_AD_TIME", -1);
                editor.commit();
                editor2 = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor2.putBoolean("com.lanvanex.KEY_ALARM_INCENTIVE", true);
                editor2.commit();
                if (AppLauncher.shouldFetch(context)) {
                    OfferManager.fetchLevel(context,
                            random.nextInt(5) * 1000);
                }
                break;
            case 65476: // notification alarm
                editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor.putLong("KEY_ALARM_AD_TIME", -1);
                editor.commit();
                editor2 = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor2.putBoolean("com.lanvanex.KEY_ALARM_NOTIFICATION", true);
                editor2.commit();
                OfferManager.scheduleInstallNotification(context);
                break;
            case 65477: // last installed app alarm
                // Only clears the last-install time and flag; nothing is fetched or scheduled.
                editor = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor.putLong("KEY_LAST_APP_INSTALL_TIME", -1);
                editor.commit();
                editor2 = context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0).edit();
                editor2.putBoolean("com.lanvanex.KEY_LAST_INSTALL_APP", false);
                editor2.commit();
        }
    }

    /**
     * Re-arms the update alarm from the stored time after cancelling the old one, then lets
     * OfferManager re-arm its own alarms.
     */
    public static void restoreAlarms(Context context) {
        if (AppUpdateState.instance == null) {
            AppUpdateState.instance = new AppUpdateState(context);
        }
        AppUpdateState state = AppUpdateState.instance;
        Context context2 = state.context;
        // Uses the shared state's context, which onResume may have replaced with the activity, not
        // the context passed in.
        AlarmManager manager = (AlarmManager) context2.getSystemService("alarm");
        Intent intent = new Intent(context2, UpdateAlarmReceiver.class);
        // The intent and request code must match those used when the alarm was set, or cancel
        // would leave the earlier alarm in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context2,
                1487, intent, PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(pendingIntent);
        long alarmTime = -1;
        alarmTime = state.getPrefs().getLong("LAST_TIME", alarmTime);
        // -1 means no check time was ever stored, so no update alarm is set.
        if (alarmTime != -1) {
            // Three days by default, otherwise the configured number of days.
            long interval = state.settings.nextUpdate == 0 ? 259200000L : state.settings.nextUpdate * 86400000L;
            // The alarm fires one interval after the stored time; with nextUpdate 2 that is
            // LAST_TIME + 172800000.
            AppLauncher.setAlarm(state.context,
                    1487, alarmTime + interval);
        }
        OfferManager.scheduleAlarmsFromPrefs(context);
    }

    public static void scheduleAlarms() {
        OfferManager.scheduleAlarms();
    }

    public static void onPause() {
        initialized = false;
    }

    public static void onStart() {
        // Nothing to do here.
    }

    /**
     * Dropping the instance makes the next entry point rebuild it from a fresh context.
     */
    public static void onLogout() {
        AppUpdateState.instance = null;
        OfferManager.clearCache();
    }

    public static void start(final MainActivity context, final MainActivity base, final IncentiveConfig incentiveConfig) {
        OfferManager.start(context, base, incentiveConfig);
    }

    public static void markActionCompleted(final Activity context, final String message) {
        ActionRewardHelper.markCompleted(context, message);
    }

    public static void onLaunch() {
        // The next ad is shown only while checkedThisSession is still false.
        if (!AppUpdateState.checkedThisSession) {
            OfferManager.showNextAd();
        }
    }

    public static void onResume(MainActivity context) {
        initialized = true;
        if (AppUpdateState.instance != null) {
            // Points the shared state at the resumed activity; if no state exists yet, it is
            // created later by another entry point.
            AppUpdateState.instance.context = context;
        }
        OfferManager.onActivityResume(context);
    }

    public static void onPackageAdded(Context context, Intent intent) {
        OfferManager.onPackageAdded(context, intent.getData());
    }
}
