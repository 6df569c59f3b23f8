package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

/** The store (StoreScreen2 with StoreScreen) and billing (PrefStore, BillingFlow, InAppBillingHelper). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StoreTest {
    // screen places of the store's buttons: the rows' buttons sit at x 1025, the tabs at the bottom
    static final int ROW_X = 1025, ROW0 = 183, ROW1 = 293, ROW2 = 403, ROW3 = 513;
    Device device;

    /** A later run (no credits, daily reward taken) with the given coins; then the store is opened. */
    static Device store(int coins) throws Exception {
        // All stored values must be written before the Device starts, because the game reads them
        // at start.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit().putInt("game_counter", 5).commit();
        HashMap<String, String> score = new HashMap<>();
        // Taken an hour ago, so no daily reward pops up over the menu.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis() - 3600000L));
        score.put("totalCoins", String.valueOf(coins));
        // The Score file holds a serialized HashMap of the stored values.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(score);
        }
        Device device = new Device();
        device.frames(3);
        device.tap(985, 708);
        device.frames(5);
        assertEquals(StoreScreen2.class, device.screen().getClass());
        return device;
    }

    static String value(String key) {
        return GameData.instance.scoreStore.getValue(key, "-");
    }

    ShadowActivity.IntentSenderRequest buyScreen() {
        // Null while Play's purchase screen was never opened.
        return Shadows.shadowOf(device.activity).getLastIntentSenderRequest();
    }

    /** Play's purchase screen ends: its result goes to MainActivity.onActivityResult, as Android delivers it. */
    void purchaseScreenEnds(ShadowActivity.IntentSenderRequest request, int resultCode) {
        // The pending intent's saved intent is the data handed back as the purchase result.
        Intent data = Shadows.shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Shadows.shadowOf(device.activity).callOnActivityResult(request.requestCode, resultCode, data);
        device.frames(2);
    }

    void scrollToTheCoinPacks() {
        for (int i = 0; i < 2; i++) {
            // Each drag is 550 pixels up, and the 120 frames after it let the list come to rest.
            device.drag(600, 650, 600, 100, 10);
            device.frames(120);
        }
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it has to be reset here, or it would carry into the next
        // test.
        IInAppBillingService.Stub.setPaid(false);
    }

    @Test
    public void lifeAndMultiplierForCoinsChangeCoinsAndTheStoredItem() throws Exception {
        device = store(800);
        device.tap(ROW_X, ROW1); // a life: 100 coins
        // 800 − 100 = 700.
        assertEquals("700", value("totalCoins"));
        assertEquals("1", value("totalLife"));
        device.tap(ROW_X, ROW2); // the 2x treasure box multiplier, none active: 200 coins
        // 700 − 200 = 500.
        assertEquals("500", value("totalCoins"));
        assertEquals("2", value("coin_booster"));
        assertEquals("15", value("qty_coin_booster"));
        device.tap(ROW_X, ROW3); // 5x while 2x is active: the confirmation first
        assertEquals(PurchaseDialogScreen.class, device.screen().getClass());
        assertEquals("500", value("totalCoins"));
        device.tap(460, 463); // ok
        assertEquals(StoreScreen2.class, device.screen().getClass());
        // 500 − 500 = 0.
        assertEquals("0", value("totalCoins"));
        assertEquals("5", value("coin_booster"));
        assertEquals("25", value("qty_coin_booster"));
        device.tap(ROW_X, ROW1);
        // With 0 coins, a life at 100 is refused and nothing changes.
        assertEquals("You dont have enough coins", device.latestToast());
        assertEquals("1", value("totalLife"));
    }

    @Test
    public void coinPackAndChristmasLandGrantNothingUnpaidAndExactlyThePackPaid() throws Exception {
        device = store(100);
        assertNotNull(storeRow("btn_christmas_land"));
        device.tap(ROW_X, ROW0); // Christmas Land
        assertNull(buyScreen());
        assertTrue(ShadowLog.getLogsForTag("InAppBillingHelper").stream()
                .anyMatch(l -> l.msg.contains("Unable to buy item, Error response: 1:User Canceled")));
        assertEquals("-", value("Christmas Land"));
        scrollToTheCoinPacks();
        device.tap(ROW_X, ROW1); // coin booster pack
        assertNull(buyScreen());
        assertEquals("100", value("totalCoins"));

        IInAppBillingService.Stub.setPaid(true);
        device.tap(ROW_X, ROW1);
        purchaseScreenEnds(buyScreen(), Activity.RESULT_OK);
        // 100 + 2000 = 2100. The coin pack leaves the map unbought.
        assertEquals("2100", value("totalCoins"));
        assertEquals("-", value("Christmas Land"));
        // Reopening the store scrolls the list back up, so ROW0 is Christmas Land again.
        device.tap(1194, 725); // home, and back to the store at the top
        device.tap(985, 708);
        device.frames(5);
        device.tap(ROW_X, ROW0);
        purchaseScreenEnds(buyScreen(), Activity.RESULT_OK);
        assertEquals("0", value("Christmas Land"));
        assertEquals("2100", value("totalCoins"));
        device.tap(1194, 725);
        device.tap(985, 708); // the bought map's row is left out
        assertNull(storeRow("btn_christmas_land"));
    }

    /** The store list's button of that name (the list's stage takes input after the tab buttons). */
    static Actor storeRow(String name) {
        // Index 1 of the multiplexer is the list's stage.
        return ((Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1)).getRoot().findActor(name);
    }

    @Test
    public void saleTagWhileTheOfferIsDueOpensThePopupSellingTheSalePack() throws Exception {
        // Five days before now.
        long installed = System.currentTimeMillis() - 5 * 86400000L;
        RuntimeEnvironment.getApplication().getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit()
                .putLong("installation_time", installed).commit();
        device = store(0);
        // the start keeps the installation time, and four days on the menu gave the first offer
        assertEquals(installed, GameData.instance.prefs.getLong("installation_time", 0));
        assertTrue(GameData.instance.prefs.getBoolean("offer_given", false));
        // The weekday is read from a private field, which is set here through reflection.
        Field day = GameData.class.getDeclaredField("calendar");
        day.setAccessible(true);
        ((Calendar) day.get(GameData.instance)).set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        device.tap(1210, 213); // the sale tag on a Friday: no sale
        assertEquals(StoreScreen2.class, device.screen().getClass());
        ((Calendar) day.get(GameData.instance)).set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        device.tap(1210, 213);
        assertEquals(PurchaseScreen.class, device.screen().getClass());
        device.tap(460, 463); // buy, unpaid
        assertNull(buyScreen());
        IInAppBillingService.Stub.setPaid(true);
        device.tap(460, 463);
        purchaseScreenEnds(buyScreen(), Activity.RESULT_OK);
        // 0 + 20000.
        assertEquals("20000", value("totalCoins"));
        device.tap(820, 463); // cancel
        assertEquals(StoreScreen2.class, device.screen().getClass());
    }

    /** Price, level and stored quantity of each multiplier row; the top-up cap; too few coins. */
    @Test
    public void multiplierPricesPerLevel() throws Exception {
        device = store(100);
        PreferenceStore stored = GameData.instance.scoreStore;
        String[][] rows = { // row, item, level, price, quantity bought, another level
                {"btn_ship_2x", "coin_booster", "2", "200", "15", "5"},
                {"btn_ship_3x", "coin_booster", "5", "500", "25", "10"},
                {"btn_ship_4x", "coin_booster", "10", "1200", "30", "2"},
                {"btn_coin_2x", "ship_booster", "2", "150", "20", "3"},
                {"btn_coin_5x", "ship_booster", "3", "300", "25", "4"},
                {"btn_coin_10x", "ship_booster", "4", "500", "25", "2"}};
        for (String[] r : rows) {
            int price = Integer.parseInt(r[3]), quantity = Integer.parseInt(r[4]);
            StoreScreen2 screen = (StoreScreen2) device.screen();
            // A list built over the same screen, so that rows can be clicked directly without
            // scrolling.
            StoreScreen list = new StoreScreen(new TextureAtlas(Gdx.files.internal("images/store/store_img.atlas")), screen, screen.game);
            Actor row = list.stage.getRoot().findActor(r[0]);
            // Level "1" means no multiplier is active. The coins are one short of the price.
            stored.put(r[1], "1");
            stored.put("qty_" + r[1], "0");
            stored.put("totalCoins", String.valueOf(price - 1));
            list.handleClick(row);
            assertEquals(r[0], "You dont have enough coins", device.latestToast());
            assertEquals(r[0], "1", value(r[1]));
            stored.put("totalCoins", "5000");
            list.handleClick(row); // none active: bought at once
            assertEquals(r[0], String.valueOf(5000 - price), value("totalCoins"));
            assertEquals(r[0], r[2], value(r[1]));
            assertEquals(r[0], r[4], value("qty_" + r[1]));
            list.handleClick(row); // the same level: topped up
            assertEquals(r[0], String.valueOf(5000 - 2 * price), value("totalCoins"));
            assertEquals(r[0], String.valueOf(2 * quantity), value("qty_" + r[1]));
            // Four times the quantity is the cap. For example, 15 gives 60, so the next top-up is
            // refused.
            stored.put("qty_" + r[1], String.valueOf(4 * quantity));
            list.handleClick(row); // up to four times the quantity
            assertEquals(r[0], "You can't purchase more booster.", device.latestToast());
            assertEquals(r[0], String.valueOf(5000 - 2 * price), value("totalCoins"));
            stored.put(r[1], r[5]);
            list.handleClick(row); // another level active: confirmed first
            assertEquals(r[0], PurchaseDialogScreen.class, device.screen().getClass());
            device.tap(460, 463);
            // For the first row: 5000 − 3 × 200 = 4400.
            assertEquals(r[0], String.valueOf(5000 - 3 * price), value("totalCoins"));
            assertEquals(r[0], r[2], value(r[1]));
            assertEquals(r[0], r[4], value("qty_" + r[1]));
        }
    }

    /** A ship multiplier counts for the tasks only when its coins are taken. */
    @Test
    public void aShipMultiplierCountsForTheTasksOnlyWhenBought() throws Exception {
        device = store(5000);
        GameData.instance.setCurrentMap(5); // Death Valley: "upgrade ship multiplier" in one game
        LevelStats.secInst = null;
        StoreScreen2 screen = (StoreScreen2) device.screen();
        StoreScreen list = new StoreScreen(new TextureAtlas(Gdx.files.internal("images/store/store_img.atlas")), screen, screen.game);
        Actor row = list.stage.getRoot().findActor("btn_coin_2x");
        PreferenceStore stored = GameData.instance.scoreStore;
        stored.put("ship_booster", "3");
        stored.put("qty_ship_booster", "25");
        list.handleClick(row); // another level active: the confirmation, cancelled
        device.tap(820, 463);
        assertEquals(StoreScreen2.class, device.screen().getClass());
        assertEquals(-1, GameData.instance.getChallengeValue("Death Valley", "upgrade ship multiplier", "one"));
        stored.put("ship_booster", "2");
        // 80 = 4 × 20, the cap for btn_coin_2x.
        stored.put("qty_ship_booster", "80");
        list.handleClick(row); // the same level at its cap: refused
        assertEquals("5000", value("totalCoins"));
        assertEquals(-1, GameData.instance.getChallengeValue("Death Valley", "upgrade ship multiplier", "one"));
        stored.put("qty_ship_booster", "20");
        list.handleClick(row); // topped up
        // 5000 − 150 = 4850.
        assertEquals("4850", value("totalCoins"));
        assertEquals(0, GameData.instance.getChallengeValue("Death Valley", "upgrade ship multiplier", "one"));
    }

    /** One purchase at a time; a coin pack is consumed and can be bought again, the map stays owned. */
    @Test
    public void purchaseGuardAndConsumableVersusMapSkus() throws Exception {
        device = store(0);
        IInAppBillingService.Stub.setPaid(true);
        scrollToTheCoinPacks();
        device.tap(ROW_X, ROW1); // coin booster pack: Play's purchase screen opens
        ShadowActivity.IntentSenderRequest first = buyScreen();
        device.tap(ROW_X, ROW1); // a second tap while it is open starts nothing
        // The same request shows that the second tap launched nothing.
        assertSame(first, buyScreen());
        purchaseScreenEnds(first, Activity.RESULT_OK);
        assertEquals("2000", value("totalCoins"));
        // Delivering the same result again grants nothing more.
        purchaseScreenEnds(first, Activity.RESULT_OK); // the same purchase again: already consumed
        assertEquals("2000", value("totalCoins"));
        device.tap(ROW_X, ROW1);
        ShadowActivity.IntentSenderRequest second = buyScreen();
        assertNotSame(first, second);
        purchaseScreenEnds(second, Activity.RESULT_CANCELED);
        assertEquals("2000", value("totalCoins"));
        // Only after the cancelled purchase has ended can another one start.
        device.tap(ROW_X, ROW2); // the cancelled purchase ended: the mega pack's starts
        assertNotSame(second, buyScreen());
        purchaseScreenEnds(buyScreen(), Activity.RESULT_OK);
        // 2000 + 5000 = 7000.
        assertEquals("7000", value("totalCoins"));

        device.tap(1194, 725);
        device.tap(985, 708);
        device.frames(5);
        device.tap(ROW_X, ROW0); // Christmas Land
        ShadowActivity.IntentSenderRequest map = buyScreen();
        purchaseScreenEnds(map, Activity.RESULT_OK);
        assertEquals("0", value("Christmas Land"));
        device.tap(ROW_X, ROW0); // owned: Play opens no purchase screen
        assertSame(map, buyScreen());
        assertEquals("7000", value("totalCoins"));
    }
}
