/*
 * Runs offers, the update check and ads through MainActivity on a Device. The server's files
 * provide one level 1 offer for FRIEND. Before each test, the library's storage folder is emptied
 * and the prefs and a Score file are seeded so each start reaches the main menu. await polls by
 * running frames until a condition holds. Alarms are found by their ALARM_RQ_CODE extra and
 * notifications by id, through Robolectric's shadows. Static state such as OfferManager.offers and
 * GameData.instance is read directly to decide when fetches are done.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotix.harborcontrol_43597887.R;
import com.lanvanex.receiver.AlarmReceiver;

import host.Device;
import host.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import unnamed.Utils;

/**
 * Offers, the update check and ads, run through MainActivity on the device stand-in with the
 * stand-in server's files (src/test/resources/server): one offer, Harbor Friend, at level 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class OffersTest {
    /**
     * The package name of the offered app, Harbor Friend.
     */
    static final String FRIEND = "com.example.harborfriend";
    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000.
     */
    static final long DAY = 86400000L;
    private Context context;

    /** A later run with the daily reward taken; the library's folder on the storage empty. */
    @Before
    public void earlierRun() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // listFiles gives null when the folder does not exist yet, which the loop guard allows
        // for.
        File[] old = OfferManager.v4Dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        OfferManager.v4Dir.mkdirs();
        // A counter of 5 with the help pages off stands for a later run.
        context.getSharedPreferences("new_preference", 0).edit().putInt("game_counter", 5)
                .putBoolean("show_help_startup", false).commit();
        HashMap<String, String> score = new HashMap<>();
        // A reward time of now keeps the daily reward dialog from opening over the menu.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis()));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(score);
        }
    }

    /** The update info of an earlier run is kept, so this start asks no update server. */
    private void updateAlreadyFetched() {
        context.getSharedPreferences(context.getPackageName() + ".UPDATE_PREF", 0).edit()
                .putBoolean("DOWNLOAD_SUCCESSFULLY", true).commit();
    }

    private SharedPreferences lib() {
        return context.getSharedPreferences("com.lanvanex.SHARED_PREF", 0);
    }

    /** Starts, skipping the library's first call to show an offer, and waits for the fetches. */
    private Device startWithOffers() {
        // Turning the first-call flag off lets the first gift tap open the offer at once.
        lib().edit().putBoolean("com.lanvanex.KEY_FIRST_CALL_SHOW_AD", false).commit();
        Device device = new Device();
        // Waits until offers are loaded and the first incentive download has cleared its flag.
        await(device, () -> OfferManager.offers.size() > 0
                && !lib().getBoolean("com.lanvanex.KEY_INCENTIVE_FIRST_DOWNLOAD", true));
        return device;
    }

    static void await(Device device, BooleanSupplier condition) {
        device.frames(2);
        // At most 500 polls of 20 ms plus a frame each, about 10 seconds. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            device.frames(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Dialog openOffer(Device device) {
        device.tap(860, 720); // the main menu's gift button
        Dialog dialog = device.dialog();
        assertTrue(dialog instanceof OfferDialog);
        await(device, () -> ((OfferDialog) dialog).shown);
        return dialog;
    }

    private void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Adds the package to the shadow package manager, then sends ACTION_PACKAGE_ADDED
        // explicitly to AlarmReceiver with a "package:" data URI.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setClass(context, AlarmReceiver.class));
    }

    private String coins() {
        return GameData.instance.scoreStore.getValue("totalCoins", "0");
    }

    private ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(int code) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // Matches the request code stored as an extra in the alarm's saved intent. Returns
            // null if no alarm carries it.
            if (Shadows.shadowOf(a.operation).getSavedIntent().getIntExtra("ALARM_RQ_CODE", 0) == code) {
                return a;
            }
        }
        return null;
    }

    private long daysAhead(int code) {
        // Rounds the time left to whole days, so an alarm due 3 days from its setting, checked
        // moments later, still reads 3.
        return Math.round((alarm(code).triggerAtTime - System.currentTimeMillis()) / (double) DAY);
    }

    private Notification notification(int id) {
        return Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by a newline.
     */
    static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        return view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
    }

    @Test
    public void theOfferDialogShowsOnTheSecondCallWithItsImageAndTexts() {
        updateAlreadyFetched();
        Device device = new Device();
        await(device, () -> OfferManager.offers.size() > 0);
        // Without the first-call flag cleared, the first gift tap opens nothing, and the second
        // opens the offer.
        device.tap(860, 720);
        assertNull(device.dialog());
        Dialog dialog = openOffer(device);
        // The offer image loads separately, so the test waits for its drawable before reading the
        // texts.
        await(device, () -> ((ImageView) dialog.findViewById(R.id.ivMovie)).getDrawable() != null);
        String texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Get 1000 Coins FREE!\n"));
        assertTrue(texts, texts.contains("Download Now & Get 1000 Instant Coins FREE."));
        // Skip closes the dialog without starting any activity.
        assertTrue(device.press("Skip"));
        await(device, () -> device.dialog() == null);
        assertNull(device.startedActivity());
    }

    @Test
    public void installingTheOfferedAppPaysOnceThroughTheRewardDialog() {
        updateAlreadyFetched();
        Device device = startWithOffers();
        openOffer(device);
        assertTrue(device.press("Install"));
        // Install opens the market page of the offered package.
        assertEquals("market://details?id=" + FRIEND, device.startedActivity().getDataString());
        installed(FRIEND);
        device.frames(2);
        assertTrue(device.dialog() instanceof RewardDialog);
        assertTrue(texts(device.dialog().getWindow().getDecorView()).contains("You just got 1000 FREE Coins!"));
        assertEquals("1000", coins());
        // Alarm 65477 is set 3 days ahead.
        assertEquals(3, daysAhead(65477)); // no offer until the step days are over
        assertTrue(device.press("Claim Now"));
        await(device, () -> device.dialog() == null);
        // A second install broadcast for the same package opens no dialog and adds no coins.
        installed(FRIEND);
        device.frames(2);
        assertNull(device.dialog());
        assertEquals("1000", coins());
    }

    @Test
    public void anInstallWhileTheGameIsAwayIsRewardedOnceOnItsReturn() {
        updateAlreadyFetched();
        Device device = startWithOffers();
        openOffer(device);
        device.press("Install");
        // With the activity stopped, the install gives a notification instead of coins. The coins
        // and the reward dialog come on resume.
        device.controller.pause().stop();
        installed(FRIEND);
        device.frames(2);
        assertEquals("Thank You for downloading Harbor Friend",
                notification(12445).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("0", coins());
        device.controller.restart().resume();
        device.frames(2);
        assertTrue(device.dialog() instanceof RewardDialog);
        assertEquals("1000", coins());
        device.dialog().dismiss();
        // A later pause and resume pays nothing more.
        device.controller.pause().stop().restart().resume();
        device.frames(2);
        assertNull(device.dialog());
        assertEquals("1000", coins());
    }

    @Test
    public void theOfferAlarmsNotifyAndTheNotificationOpensTheOffer() {
        updateAlreadyFetched();
        Device device = startWithOffers();
        device.controller.pause().stop();
        assertEquals(3, daysAhead(65474)); // offers again after fetch.php's "nu"
        assertEquals(3, daysAhead(65475)); // levels again after fetchlevel.php's "nu"
        assertEquals(1, daysAhead(65476)); // the notification after its "nn"
        // Firing the notify alarm posts notification 4587. Its content intent, set as the
        // activity's intent, opens the offer dialog on resume.
        alarms().fireAlarm(alarm(65476));
        device.frames(2);
        Notification offer = notification(4587);
        assertEquals("Get 1000 Coins FREE!", offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, offer.getSmallIcon().getResId()); // a notification needs an icon
        device.activity.setIntent(Shadows.shadowOf(offer.contentIntent).getSavedIntent());
        device.controller.restart().resume();
        device.frames(2);
        assertTrue(device.dialog() instanceof OfferDialog);
        // Shown once, the offer is still one to notify of while its app is not installed.
        device.dialog().dismiss();
        device.controller.pause().stop();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the app still not installed, the same alarm posts the offer's notification again.
        alarms().fireAlarm(alarm(65476));
        device.frames(2);
        assertEquals("Get 1000 Coins FREE!", notification(4587).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anUpdateFetchTheServerRefusesEndsTheRequest() {
        updateAlreadyFetched();
        new Device();
        AppUpdateState update = new AppUpdateState(context);
        // requesting is set by hand. The refused fetch must clear it through the listener so a
        // later check can run.
        update.requesting = true;
        new FetchTask(0, new UpdateResponseListener(update), "https://versions.example/none.php").run();
        assertFalse(update.requesting);
    }

    @Test
    public void theUpdateDialogHoldsLaterForFiveSeconds() {
        Device device = new Device();
        await(device, () -> device.dialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) device.dialog();
        assertEquals("Update Notice", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("A new version of Harbor Control is available.", Shadows.shadowOf(dialog).getMessage().toString());
        Button later = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Later starts disabled, so pressing it fails until the button enables itself.
        assertFalse(later.isEnabled());
        assertFalse(device.press("Later"));
        await(device, () -> later.isEnabled());
        assertTrue(device.press("Later"));
        assertNull(device.dialog());
        // After Later, checkedThisSession reads false.
        assertFalse(AppUpdateState.checkedThisSession);
    }

    @Test
    public void theUpdateAlarmFetchesAgainAfterItsDaysAndNotifiesWhileTheGameIsAway() {
        Device device = new Device();
        await(device, () -> device.dialog() instanceof AlertDialog);
        device.controller.pause().stop();
        // The update alarm 1487 is set 3 days ahead.
        assertEquals(3, daysAhead(1487));
        // LAST_TIME is moved 4 days back, past the 3 days, so the fired alarm fetches again.
        AppUpdateState.instance.getPrefs().edit().putLong("LAST_TIME", System.currentTimeMillis() - 4 * DAY).commit();
        alarms().fireAlarm(alarm(1487));
        await(device, () -> notification(0) != null);
        assertEquals("A new version is available.", notification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification opens the store details page of the game's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                Shadows.shadowOf(notification(0).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void theAdOrderAndGiftsComeFromTheEndpointAndTheAdHelpersFollowTheActivity() {
        Device device = new Device();
        SharedPreferences ads = context.getSharedPreferences("ad_network_pref", 0);
        // Waits for the ad endpoint's data and for the file named after the offer.
        await(device, () -> ads.getString("app_data", null) != null && new File(context.getFilesDir(), "Harbor Friend").exists());
        // The stored app data parses into two network orders and a grace period of 7 days.
        LoadResult order = new LoadResult(ads.getString("app_data", null));
        assertArrayEquals(new int[] {1, 2}, order.primaryOrder);
        assertArrayEquals(new int[] {2, 1}, order.secondaryOrder);
        assertEquals(7, order.graceDays);
        // Destroying the activity must leave the ad SDK's log tag with its lifecycle calls in this
        // order.
        device.controller.pause().stop().destroy();
        assertEquals("onCreate YOUR_CHARTBOOST_APP_ID,startSession,onStart,onStop,onDestroy",
                ShadowLog.getLogsForTag("Chartboost").stream().map(l -> l.msg).collect(Collectors.joining(",")));
    }

    @Test
    public void docking15ShipsIsReportedAsTheOfferedAction() throws Exception {
        updateAlreadyFetched();
        File actions = new File(OfferManager.v4Dir, "action_info");
        // Two action entries for this game: one with an empty action, and one for docking 15 ships
        // that is not yet complete.
        Utils.writeFile(actions, "[{\"pkg\":\"" + context.getPackageName() + "\",\"app_pkg\":\"com.example.other\",\"action\":\"\"},"
                + "{\"pkg\":\"" + context.getPackageName()
                + "\",\"app_pkg\":\"com.example.other\",\"action\":\"dock_15_ships\",\"isComplete\":false}]");
        Device device = new Device();
        device.frames(2);
        device.tap(787, 523); // play
        device.tap(1080, 730); // play map 1
        assertTrue(device.screen() instanceof GameScreen);
        // Setting the level's action count to 15 stands in for docking 15 ships. The game reports
        // this by setting the game_action pref.
        LevelSession.instance.level.state.actionCount = 15;
        await(device, () -> GameData.instance.prefs.getBoolean("game_action", false));
        // Entry 1 of the stored actions is now marked complete.
        assertTrue(new ActionReward(new JSONArray(Utils.readCompressedFile(actions)).getJSONObject(1)).complete);
    }

    @Test
    public void anActionDoneInTheOfferedAppIsRewardedOnceOnTheNextStart() throws Exception {
        updateAlreadyFetched();
        // An earlier run showed the offer of Harbor Friend with its action and paid its install;
        // Harbor Friend has since reported the action done.
        Utils.writeFile(new File(OfferManager.v4Dir, "com.lanvanex.FILE_ADS_JSON"), "{\"nu\":3,\"nv\":3,\"imgbase\":\"\","
                + "\"data\":[{\"name\":\"Harbor Friend\",\"pkg\":\"" + FRIEND + "\",\"img\":\"offer.png\",\"lv\":1,\"action\":\"win_3\"}]}");
        Utils.writeFile(new File(OfferManager.v4Dir, "com.lanvanex.FILE_DOWNLOAD_INFO_NEW"), "{\"last_time\":" + System.currentTimeMillis() + "}");
        File actions = new File(OfferManager.v4Dir, "action_info");
        String noAction = "{\"pkg\":\"" + FRIEND + "\",\"app_pkg\":\"" + context.getPackageName() + "\",\"action\":\"null\",\"isComplete\":false}";
        // Action entries for Harbor Friend: one with action "null", and a completed win_3.
        Utils.writeFile(actions, "[" + noAction + ",{\"pkg\":\"" + FRIEND + "\",\"app_pkg\":\"" + context.getPackageName()
                + "\",\"action\":\"win_3\",\"isComplete\":true}]");
        lib().edit().putBoolean("isShowActionReward", true).commit();
        Device device = new Device();
        // The reward dialog is already up right after the Device is built, before any frames run.
        assertTrue(device.dialog() instanceof RewardDialog);
        assertTrue(texts(device.dialog().getWindow().getDecorView()).contains("completing the ACTION."));
        assertEquals("1000", coins());
        // The completed entry is removed and only the "null" one stays, so the next start finds
        // nothing to pay.
        assertEquals(new JSONArray("[" + noAction + "]").toString(), Utils.readCompressedFile(actions));
        device.dialog().dismiss();
        device = new Device();
        assertNull(device.dialog());
        assertEquals("1000", coins());
    }
}
