/*
 * Keeps game progress as decimal strings in a PreferenceStore and parses them back to ints on
 * every read. Counters such as coins, life and challenge totals are read, added to and written
 * back. The timing of the special offer uses the libGDX Preferences directly. A stored value that
 * is not a number makes Integer.parseInt throw NumberFormatException on any of these reads.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Calendar;

public final class GameData {
    public static GameData instance;
    /**
     * Preferences are fetched when the object is built, so Gdx.app must already exist at that
     * point.
     */
    public Preferences prefs = Gdx.app.getPreferences("new_preference");
    public PreferenceStore scoreStore = new PreferenceStore("Score");
    public PlayerStore<BeatenPlayer> facebookRequests = new PlayerStore<BeatenPlayer>("FacebookRequest");
    private Calendar calendar = Calendar.getInstance();
    private ArrayList<UserNode> challenges = new ArrayList<>();

    public final void saveBestScore(int level, int score) {
        // A level with no stored score counts as 0, and ties overwrite. With a stored "120", a
        // score of 120 is written but 119 is not.
        if (score >= Integer.parseInt(this.scoreStore.getValue(String.valueOf(level), "0"))) {
            this.scoreStore.put(String.valueOf(level), String.valueOf(score));
        }
    }

    public final void addTotalCoins(int coins) {
        // The amount is added to the stored total, or to 0 when none exists. For a stored 50 and
        // coins of 10, "60" is written.
        coins += Integer.parseInt(this.scoreStore.getValue("totalCoins", "0"));
        this.scoreStore.put("totalCoins", String.valueOf(coins));
    }

    public final void setCurrentCoin(int coins) {
        this.scoreStore.put("current_coin", String.valueOf(coins));
    }

    public final void setCurrentMap(int map) {
        this.scoreStore.put("currentMap", String.valueOf(map));
        // Besides "currentMap", the same value is written again through setUnkeyedValue.
        setUnkeyedValue(map);
    }

    public final void setUnkeyedValue(int value) {
        this.scoreStore.put(null, String.valueOf(value));
    }

    public final void addTotalLife(int life) {
        life += Integer.parseInt(this.scoreStore.getValue("totalLife", "0"));
        this.scoreStore.put("totalLife", String.valueOf(life));
    }

    public final void resetValue(String key) {
        this.scoreStore.put(key, "0");
    }

    public final void setCoinBooster(int coinBooster, int quantity) {
        this.scoreStore.put("qty_coin_booster", String.valueOf(quantity));
        this.scoreStore.put("coin_booster", String.valueOf(coinBooster));
    }

    public final void setShipBooster(int shipBooster, int quantity) {
        this.scoreStore.put("qty_ship_booster", String.valueOf(quantity));
        this.scoreStore.put("ship_booster", String.valueOf(shipBooster));
    }

    public final int getItemQuantity(String item) {
        // For "coin_booster" or "ship_booster", 1 is returned unless the matching qty_ key is
        // above 0. With qty_coin_booster "0", the result is 1 whatever "coin_booster" holds; with
        // "3" and coin_booster "2", it is 2. Any other item returns its own stored value,
        // defaulting to 1.
        if (!(item.equals("coin_booster") && Integer.parseInt(this.scoreStore.getValue("qty_coin_booster", "0")) <= 0)) {
            if (!item.equals("ship_booster")) {
                return Integer.parseInt(this.scoreStore.getValue(item, "1"));
            }
            if (Integer.parseInt(this.scoreStore.getValue("qty_ship_booster", "0")) > 0) {
                return Integer.parseInt(this.scoreStore.getValue(item, "1"));
            }
        }
        return 1;
    }

    public final void decrementItem(String item) {
        // A missing item starts from 0, so the first decrement stores "-1". Nothing stops the
        // value from going below zero.
        this.scoreStore.put(item, String.valueOf(Integer.parseInt(this.scoreStore.getValue(item, "0")) - 1));
    }

    // First offer once four days have passed since "installation_time", then on every Saturday.
    public final boolean isOfferDue() {
        boolean firstOffer = false;
        boolean weeklyOffer = false;
        // When "installation_time" was never stored, the default is the current time, so the
        // difference is about 0 and no offer is due yet.
        if (System.currentTimeMillis() - this.prefs.getLong("installation_time", System.currentTimeMillis()) >= 345600000) {
            // Setting and flushing "offer_given" makes the first offer fire once. After that, only
            // the Saturday check below can return true.
            if (!this.prefs.getBoolean("offer_given", false)) {
                firstOffer = true;
                this.prefs.putBoolean("offer_given", true);
                this.prefs.flush();
            }
        }
        if (firstOffer) {
            return true;
        }
        // The calendar was captured when this object was built, so the day does not move on while
        // the instance lives.
        if (this.prefs.getBoolean("offer_given", false) && this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            weeklyOffer = true;
        }
        return weeklyOffer;
    }

    public static String getMapName(int map) {
        switch (map) {
            case 1:
                return "Atlantic Valley";
            case 2:
                return "Pirate Town";
            case 3:
                return "Honk City";
            case 4:
                return "Thunder Bay";
            case 5:
                return "Death Valley";
            case 6:
                return "Isles Of War";
            case 7:
                return "Christmas Land";
            default:
                return "";
        }
    }

    public final void addChallengeValue(String challengeName, String map, int value) {
        // The key is the challenge name and the map joined with no separator, so "kills" with map
        // "2" gives "kills2".
        int total = Integer.parseInt(this.scoreStore.getValue(challengeName + map, "0")) + value;
        System.out.println("challenge name=" + challengeName + "       value=" + value + "      total=" + total);
        this.scoreStore.put(challengeName + map, String.valueOf(total));
    }

    public final int getChallengeValue(String player, String challengeName, String map) {
        // The key joins challengeName, player and map in that order. A missing key gives -1.
        return Integer.parseInt(this.scoreStore.getValue(challengeName + player + map, "-1"));
    }

    public final void setMainScreenCounter(int count) {
        this.scoreStore.put("main_scr_counter", String.valueOf(count));
    }
}
