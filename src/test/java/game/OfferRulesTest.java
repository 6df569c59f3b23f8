/*
 * Tests the parsing and decision rules under offers and updates without starting the game.
 * IncentiveConfig holds one pipe-separated text string per offer level and hands out fields by
 * level and index; a level fetch changes only what it sends. OfferDialog picks its title and text
 * from those fields or from the offer itself, depending on the offer's level and action.
 * Utils.readCompressedFile must give null for a cut file. AppUpdateState announces only a higher
 * version code, and its recheck is scheduled from the fetched day count.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.ShadowAndroidGraphics;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.Utils;

/** The rules under the offer and update jobs: texts per offer level, the version compare. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class OfferRulesTest {

    @Test
    public void eachLevelHasItsTextsAndALevelFetchReplacesOnlyWhatItSends() throws Exception {
        // Each level string splits on "|" into fields read by index. Level 4 and index 3 are out
        // of range and give null. stepDays reads 3 before any load.
        IncentiveConfig config = new IncentiveConfig("1000|1000|Get 1000", "800|800|Get 800", "500|500|Get 500");
        assertEquals("1000", config.getMessage(1, 0));
        assertEquals("Get 800", config.getMessage(2, 2));
        assertEquals("500", config.getMessage(3, 1));
        assertNull(config.getMessage(4, 0));
        assertNull(config.getMessage(1, 3));
        assertEquals(3, config.stepDays);
        // The fetch sets days from "nu" and stepDays from "st". Only level 2 is replaced, so level
        // 1 keeps "Get 1000". notifyDays reads 0.
        config.load(new JSONObject("{\"nu\":2,\"st\":5,\"lv2\":\"900|900|Get 900\"}"));
        assertEquals("Get 900", config.getMessage(2, 2));
        assertEquals("Get 1000", config.getMessage(1, 2));
        assertEquals(2, config.days);
        assertEquals(5, config.stepDays);
        assertEquals(0, config.notifyDays);
    }

    /**
     * Builds the dialog with a level 1 text string of six fields and the given offer, shows it,
     * collects the text of every TextView, then dismisses it.
     */
    private static String offerTexts(String offer) throws Exception {
        OfferDialog dialog = new OfferDialog(RuntimeEnvironment.getApplication());
        dialog.offer = new AdOffer(new JSONObject(offer));
        dialog.texts = new IncentiveConfig("1000|1000|Get 1000|Get 2000|Download.| & win 3.", null, null);
        dialog.show();
        String texts = OffersTest.texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return texts;
    }

    @Test
    public void theOfferDialogTakesItsTextsFromTheOffersLevel() throws Exception {
        // A base for image URLs is set before any offer dialog is built.
        OfferManager.imageBaseUrl = "https://ads.example/img/";
        String plain = offerTexts("{\"name\":\"F\",\"img\":\"offer.png\",\"lv\":1}");
        // A level 1 offer with no action takes field 2 as its title and shows field 4. The " & win
        // 3." suffix is left out.
        assertTrue(plain, plain.startsWith("Get 1000\n") && plain.contains("Download.") && !plain.contains("win 3"));
        String action = offerTexts("{\"name\":\"F\",\"img\":\"offer.png\",\"lv\":1,\"action\":\"win_3\",\"act_title\":\"Play\"}");
        // With an action, the title comes from field 3, and the offer's act_title is joined to
        // field 5: "Play" + " & win 3.".
        assertTrue(action, action.startsWith("Get 2000\n") && action.contains("Play & win 3."));
        String own = offerTexts("{\"name\":\"F\",\"img\":\"offer.png\",\"lv\":4,\"lv4_title\":\"Try F\",\"lv4_txt\":\"Fun.\"}");
        // A level 4 offer shows its own lv4_title and lv4_txt instead of the shared texts.
        assertTrue(own, own.startsWith("Try F\n") && own.contains("Fun.") && !own.contains("Download."));
    }

    /** An empty or cut stored file reads as nothing, as a bad one does. */
    @Test
    public void aStoredFileCutShortReadsAsNothing() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cut");
        // A whole file is written first, then cut to 0 bytes and to half its length.
        Utils.writeFile(file, "[{\"pkg\":\"com.example.harborfriend\",\"action\":\"win_3\"}]");
        byte[] whole = Files.readAllBytes(file.toPath());
        for (int length : new int[] {0, whole.length / 2}) {
            Files.write(file.toPath(), Arrays.copyOf(whole, length));
            // Each read runs on a daemon thread with a 5-second limit. A read that hangs then
            // fails the test instead of blocking it, and the thread cannot keep the JVM alive.
            FutureTask<String> read = new FutureTask<>(() -> Utils.readCompressedFile(file));
            Thread reader = new Thread(read);
            reader.setDaemon(true);
            reader.start();
            assertNull(read.get(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void anUpdateIsAnnouncedOnlyForAHigherVersionCodeAndCheckedAgainAfterItsDays() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.initialized = false; // the game is away: the notice comes as a notification
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".UPDATE_PREF", 0);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String info = "{\"dmsg\":\"New\",\"vc\":%d,\"nTitle\":\"Harbor\",\"nMsg\":\"Update now\",\"nu\":2}";
        prefs.edit().putString("UPDATE_JSON", String.format(info, 0)).commit(); // the installed version
        new AppUpdateState(context).checkForUpdate(false);
        // Idling the main looper runs the work the check posted before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(notifications).getNotification(0));
        assertTrue(prefs.getBoolean("ALARM_SET", false));
        // The next check is scheduled 2 days after LAST_TIME, from the info's "nu" of 2.
        long next = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime - prefs.getLong("LAST_TIME", 0);
        assertEquals(2 * OffersTest.DAY, next);
        // Version code 1 is higher than the installed one, so the stored nTitle and nMsg appear as
        // notification 0.
        prefs.edit().putString("UPDATE_JSON", String.format(info, 1)).commit();
        new AppUpdateState(context).checkForUpdate(false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Notification notice = Shadows.shadowOf(notifications).getNotification(0);
        assertEquals("Harbor", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Update now", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
