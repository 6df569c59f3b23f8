/*
 * Drives the main menu by tapping screen pixel positions on a Device and running frames. Each test
 * then checks which screen shows, what the score store and prefs hold, and which dialogs or
 * intents were raised. start writes a daily_reward time and a launch counter through
 * StartTest.earlierRun before the Device is built, so those values decide whether the reward
 * dialog opens first. menu passes a time one hour old so the start lands on the menu. The button
 * helper reads the current stage's first actor as a group, so its indices follow the order in
 * which the screen adds its buttons.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dalnotix.harborcontrol_43597887.R;
import com.dalnotix.harborcontrol_43597887.StartTest;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.TreeMap;

/** The daily reward and the main menu's buttons (help, credits, share ...), tapped where they show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainMenuTest {
    // Screen pixels of the buttons tapped (the top row's once settings has opened it; help's home and play).
    static final int[] PLAY = {787, 523}, SETTINGS = {1230, 43}, HELP = {1222, 43}, CREDITS = {1122, 43},
            SHARE = {1022, 43}, SOUND = {922, 43}, FACEBOOK = {822, 43}, GIFT = {865, 708}, STORE = {985, 708},
            TASKS = {1105, 708}, SCORES = {1225, 708}, HELP_HOME = {92, 716}, HELP_PLAY = {1222, 716};

    /** A later run within a day of the last reward, so the start goes straight to the main menu. */
    static Device menu() throws Exception {
        // 3600000 ms is one hour before now, which is within a day of the last reward.
        return start(5, System.currentTimeMillis() - 3600000L, new HashMap<>());
    }

    static Device start(int counter, long lastReward, HashMap<String, String> score) throws Exception {
        // The time goes in as a string, the form the score store's values take.
        score.put("daily_reward", String.valueOf(lastReward));
        StartTest.earlierRun(counter, score);
        Device device = new Device();
        // Three frames give the start path time to reach its first screen before the caller taps.
        device.frames(3);
        return device;
    }

    static void tap(Device device, int[] at) {
        device.tap(at[0], at[1]);
    }

    /** Lets the screens' 1-second tweens run their course in wall time. */
    static void settle(Device device) {
        // With pacing on, 75 frames span the 1-second tweens in wall time. Pacing is switched off
        // again so later frames run at full speed.
        device.paced = true;
        device.frames(75);
        device.paced = false;
    }

    /** The buttons of the screen's table, in the order the screen added them. */
    static Actor button(Device device, int index) {
        // Throws ClassCastException if the screen is not an AbstractScreen or its first actor is
        // not a Group.
        return ((Group) ((AbstractScreen) device.screen()).stage.getActors().get(0)).getChildren().get(index);
    }

    static String score(String key) {
        return GameData.instance.scoreStore.getValue(key, null);
    }

    /** The daily reward dialog showing (the update notice may have opened after it), or null. */
    static DailyRewardDialog reward() {
        // ShadowDialog keeps every dialog ever shown. Filtering on isShowing skips dialogs
        // dismissed earlier, such as one from a previous start in the same test.
        return (DailyRewardDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DailyRewardDialog && d.isShowing()).findFirst().orElse(null);
    }

    static void click(Device device, AlertDialog dialog, int button) {
        // The two frames after the click let the game apply the click's effects before the caller
        // asserts on them.
        dialog.getButton(button).performClick();
        device.frames(2);
    }

    @Test
    public void dailyRewardAcceptGrantsTheRewardShownAndCancelNothing() throws Exception {
        // A last reward of 0 means no reward was ever taken, so this start opens the reward
        // dialog.
        Device device = start(5, 0, new HashMap<>());
        DailyRewardDialog reward = reward();
        String message = String.valueOf(Shadows.shadowOf(reward).getMessage());
        assertTrue(((ImageView) reward.findViewById(android.R.id.icon)).getDrawable() instanceof BitmapDrawable);
        click(device, reward, AlertDialog.BUTTON_POSITIVE);
        assertFalse(reward.isShowing());
        // The store started empty, so the key that appeared shows what was granted. The dialog's
        // message must name the same reward.
        String granted = score("totalLife") != null ? "1 life" : score("totalCoins") != null ? "50 coins"
                : score("qty_coin_booster") != null ? "1 Coin Booster" : score("qty_ship_booster") != null ? "1 Ship Booster" : "nothing";
        assertTrue(message + " / " + granted, message.contains("get " + granted + " as daily reward"));

        // A second start, cancelled: none of the four reward keys may be written, and the menu
        // follows.
        device = start(5, 0, new HashMap<>());
        click(device, reward(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, reward());
        for (String key : new String[] {"totalLife", "totalCoins", "qty_coin_booster", "qty_ship_booster"}) {
            assertEquals(key, null, score(key));
        }
        assertEquals(MainScreen.class, device.screen().getClass());
    }

    @Test
    public void playShowsTheHelpPagesOnceThenTheMapSelect() throws Exception {
        Device device = menu();
        // The private texture is read through reflection before the menu is left. A handle of 0
        // afterwards shows the texture was disposed.
        Field background = MainScreen.class.getDeclaredField("backgroundTexture");
        background.setAccessible(true);
        Texture left = (Texture) background.get(device.screen());
        // The first play shows the help pages, and the second play, after returning home, goes
        // straight to map select.
        tap(device, PLAY);
        assertEquals(HelpScreen.class, device.screen().getClass());
        assertEquals(0, left.getTextureObjectHandle()); // the menu left behind is released
        // Lets the help screen's tweens finish before its home button is tapped.
        settle(device);
        tap(device, HELP_HOME);
        assertEquals(MainScreen.class, device.screen().getClass());
        tap(device, PLAY);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
    }

    @Test
    public void settingsRowSlidesOpenAndShut() throws Exception {
        Device device = menu();
        tap(device, SETTINGS);
        settle(device);
        // credits, facebook ... settings: the table's children 0, 1, 5
        assertEquals(1082, button(device, 0).getX(), 0.5f);
        assertTrue(button(device, 1).isVisible());
        assertFalse(button(device, 5).isVisible());
        device.tap(500, 400);
        settle(device);
        assertEquals(1490, button(device, 0).getX(), 0.5f);
        assertFalse(button(device, 1).isVisible());
        assertTrue(button(device, 5).isVisible());
    }

    @Test
    public void soundToggleIsStoredAndSilencesTheClicks() throws Exception {
        Device device = menu();
        // A one-element array so the proxy's lambda can change the count.
        int[] clicks = {0};
        // Replaces the static click sound with a proxy that counts play calls. It returns 0L for
        // methods returning long, as play does, and null for the rest.
        SoundBank.btnClickSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    clicks[0] += method.getName().equals("play") ? 1 : 0;
                    return method.getReturnType() == long.class ? 0L : null;
                });
        tap(device, SETTINGS);
        settle(device);
        tap(device, SOUND);
        assertFalse(GameData.instance.prefs.getBoolean("sound", true));
        // Two clicks: the settings tap and the sound tap itself, so the click plays before the
        // sound goes off.
        assertEquals(2, clicks[0]);
        tap(device, HELP);
        device.tap(555, 723);
        assertEquals(HelpScreen.class, device.screen().getClass());
        // The help tap and the page tap at 555, 723 after muting add no clicks.
        assertEquals(2, clicks[0]);

        device = menu();
        // The stored off state carries over to a new start: button 7 shows and button 8 is hidden.
        // Tapping sound swaps them and stores true.
        assertTrue(button(device, 7).isVisible() && !button(device, 8).isVisible());
        tap(device, SETTINGS);
        settle(device);
        tap(device, SOUND);
        assertTrue(GameData.instance.prefs.getBoolean("sound", false));
        assertTrue(button(device, 8).isVisible() && !button(device, 7).isVisible());
    }

    /**
     * The help screen's page buttons are table children 2 to 9. The result is the index of the
     * checked one, or -1 if none is checked.
     */
    static int page(Device device) {
        for (int i = 0; i < 8; i++) {
            if (((Button) button(device, 2 + i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void helpPagesTurnByButtonAndFling() throws Exception {
        Device device = menu();
        tap(device, SETTINGS);
        settle(device);
        tap(device, HELP);
        assertEquals(HelpScreen.class, device.screen().getClass());
        assertEquals(0, page(device));
        // The page buttons start at x 515 and are 40 px apart, so 515 + 240 = 755 taps page 6.
        device.tap(515 + 40 * 6, 723);
        assertEquals(6, page(device));
        // A right-to-left drag moves forward, 6 to 7, and wraps from 7 to 0. A left-to-right drag
        // moves back and wraps from 0 to 7.
        device.drag(900, 400, 300, 400, 3);
        assertEquals(7, page(device));
        device.drag(900, 400, 300, 400, 3);
        assertEquals(0, page(device));
        device.drag(300, 400, 900, 400, 3);
        assertEquals(7, page(device));
        settle(device);
        tap(device, HELP_PLAY);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
    }

    @Test
    public void creditsOpenAndCancelBackToTheMenu() throws Exception {
        Device device = menu();
        tap(device, SETTINGS);
        settle(device);
        tap(device, CREDITS);
        assertEquals(CreditScreen.class, device.screen().getClass());
        // The credits screen's cancel button.
        device.tap(1190, 48);
        assertEquals(MainScreen.class, device.screen().getClass());
    }

    @Test
    public void shareOpensTheChooserWithTheShareMessage() throws Exception {
        Device device = menu();
        tap(device, SETTINGS);
        settle(device);
        tap(device, SHARE);
        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying the share_msg string
        // as its text.
        Intent chooser = device.startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(device.activity.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void giftFacebookStoreScoresAndTasksOpenTheirScreens() throws Exception {
        Device device = menu();
        // The gift shows the next offer, once the update notice has been put off ("Later").
        for (long end = System.currentTimeMillis() + 20000; !device.press("Later") && System.currentTimeMillis() < end; ) {
            device.frames(10);
        }
        // The first gift tap opens no offer, and the second one does.
        tap(device, GIFT);
        assertFalse(device.dialog() instanceof OfferDialog);
        tap(device, GIFT);
        assertTrue(device.dialog() instanceof OfferDialog);

        tap(device, SETTINGS);
        settle(device);
        tap(device, FACEBOOK);
        device.frames(5);
        // A one-element array that the request callback fills with the feed's JSON.
        String[] feed = {null};
        // After the button tap, the feed is read back through the active session. The response
        // must contain the game's name.
        new Request(Session.getActiveSession(), "me/feed", null, HttpMethod.GET,
                response -> feed[0] = response.getGraphObject().getInnerJSONObject().toString()).executeAsync();
        device.frames(2);
        assertTrue(feed[0], feed[0].contains("Harbor Control"));

        tap(device, STORE);
        assertEquals(StoreScreen2.class, device.screen().getClass());
        // Taps the store screen's way back before the scores button. The tap at 110, 36 does the
        // same on the scores screen.
        device.tap(1194, 726);
        tap(device, SCORES);
        assertEquals(ScoreScreen.class, device.screen().getClass());
        device.tap(110, 36);
        tap(device, TASKS);
        assertEquals(RankScreen.class, device.screen().getClass());
    }

    @Test
    public void soundBankCountsStartsAndGivesTheRewardOnceADay() throws Exception {
        // A start with no earlier run opens the credits screen. It sets the counter to 2 and
        // stamps the installation time, checked to within a minute.
        Device device = new Device();
        device.frames(3);
        assertEquals(CreditScreen.class, device.screen().getClass());
        assertEquals(2, GameData.instance.prefs.getInteger("game_counter", 0));
        assertEquals(System.currentTimeMillis(), GameData.instance.prefs.getLong("installation_time", 0), 60000);

        // The next start has never had a reward: it opens the reward, stamps the day, then the menu.
        device = new Device();
        device.frames(1);
        click(device, reward(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainScreen.class, device.screen().getClass());
        assertEquals(System.currentTimeMillis(), Long.parseLong(score("daily_reward")), 60000);
        assertEquals(4, GameData.instance.prefs.getInteger("game_counter", 0));

        // The third start is within a day of that stamp, so no reward opens and the counter reads
        // 5.
        device = new Device();
        device.frames(3);
        assertEquals(MainScreen.class, device.screen().getClass());
        assertEquals(null, reward());
        assertEquals(5, GameData.instance.prefs.getInteger("game_counter", 0));
    }

    @Test
    public void eachDailyRewardAddsToTheStoredTotals() throws Exception {
        // Seeded totals show that each reward adds to what is stored. With the reward time set to
        // now, no dialog opens at start.
        HashMap<String, String> score = new HashMap<>();
        score.put("totalLife", "2");
        score.put("totalCoins", "120");
        score.put("qty_coin_booster", "3");
        score.put("qty_ship_booster", "1");
        score.put("coin_booster", "1");
        Device device = start(5, System.currentTimeMillis(), score);
        HashMap<String, String> seen = new HashMap<>();
        // The dialog picks its own reward, so dialogs are built directly until all four kinds have
        // shown, with at most 200 tries.
        for (int i = 0; i < 200 && seen.size() < 4; i++) {
            DailyRewardDialog dialog = new DailyRewardDialog(device.activity, GameData.instance);
            dialog.show();
            String message = String.valueOf(Shadows.shadowOf(dialog).getMessage());
            // The reward's name sits between "get " and " as daily" in the message.
            String reward = message.substring(message.indexOf("get ") + 4, message.indexOf(" as daily"));
            HashMap<String, String> before = new HashMap<>(GameData.instance.scoreStore.values);
            click(device, dialog, AlertDialog.BUTTON_POSITIVE);
            HashMap<String, String> after = new HashMap<>(GameData.instance.scoreStore.values);
            // Leaves only the entries that were added or changed by the click.
            after.entrySet().removeAll(before.entrySet());
            // Only the first grant of each kind is kept, so the expected values start from the
            // seeds: 120 + 50 coins gives 170, and 2 + 1 life gives 3.
            if (!seen.containsKey(reward)) {
                seen.put(reward, new TreeMap<>(after).toString());
            }
        }
        assertEquals("{1 Coin Booster={coin_booster=2, qty_coin_booster=4}, 1 Ship Booster={qty_ship_booster=2, ship_booster=2}, "
                + "1 life={totalLife=3}, 50 coins={totalCoins=170}}", new TreeMap<>(seen).toString());
        // A store freshly read from "Score" matches the one in memory, so every grant was written
        // out.
        assertEquals(GameData.instance.scoreStore.values, new PreferenceStore("Score").values);
    }
}
