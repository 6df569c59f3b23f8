/*
 * Checks LevelStats' challenge bookkeeping against the challenge definitions in the assets.
 * challenges.xml is parsed so that child map-1 holds a map's challenges, and each challenge's
 * fourth child (getChild(3)) is its goal, with type, target_type and value attributes. count feeds
 * events into a LevelStats, and finishRound writes them into GameData's shared scoreStore. status
 * reads a goal back through getChallengeValue. The asserts take -1 as not reached, 1 as reached
 * and 0 as finished. GameData.instance is one object across a test, so the order of rounds within
 * a test matters.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules of LevelStats over the data of challenge/challenges.xml and challenge/rank.xml. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelStatsTest {
    /**
     * Root of challenges.xml: child i holds the challenges of map i + 1.
     */
    private XmlReader.Element maps;
    private GameData data;

    @Before
    public void startApp() {
        // The Device is built before the parse because the parse goes through Gdx.files, which
        // needs a running libGDX backend.
        new Device();
        maps = new XmlReader().parse(Gdx.files.internal("challenge/challenges.xml"));
        data = GameData.instance;
    }

    /** What the game does for n events of a challenge type during a round. */
    static void count(LevelStats stats, String type, int n) {
        for (int i = 0; i < n; i++) {
            switch (type) {
                case "dock ship": stats.recordDock(0); break;
                case "dock red ship": stats.recordDock(4); break;
                case "dock green ship": stats.recordDock(6); break;
                case "dock gold ship": stats.recordDock(10); break;
                case "dock gold ship with 4x": stats.dockGoldShipWith4xCount++; break;
                case "use save me": stats.useSaveMeCount++; break;
                case "purchase life": stats.purchaseLifeCount++; break;
                case "collect coin": stats.collectCoinCount++; break;
                case "collect treasure chest": stats.collectTreasureChestCount++; break;
                case "upgrade ship multiplier": stats.upgradeShipMultiplierCount++; break;
                case "upgrade ship multiplier to 4x": stats.upgradeShipMultiplierTo4xCount++; break;
                case "manage bomb": stats.manageBombCount++; break;
                case "manage pirate": stats.managePirateCount++; break;
                case "manage cyclone": stats.manageCycloneCount++; break;
                case "score": stats.scoreCount++; break;
                case "destroy pirate": stats.destroyPirateCount++; break;
                case "continuous play": stats.continuousPlayCount++; break;
                default: throw new AssertionError("no counter for " + type);
            }
        }
    }

    /**
     * Looks the goal up by the map's name plus the goal's type and target_type. The same goal
     * element therefore reads the same entry across rounds and across LevelStats objects.
     */
    private int status(int map, XmlReader.Element goal) {
        return data.getChallengeValue(GameData.getMapName(map), goal.get("type"), goal.get("target_type"));
    }

    @Test
    public void eachChallengeTypeIsMetByItsOwnCounterOnly() {
        for (int map = 1; map <= 6; map++) {
            for (XmlReader.Element challenge : maps.getChild(map - 1).getChildrenByName("challenge")) {
                XmlReader.Element goal = challenge.getChild(3);
                // Each challenge starts from an empty store, so counts and finished marks from the
                // previous challenge cannot meet or block this one.
                data.scoreStore.values.clear();
                LevelStats stats = new LevelStats(map);
                // One event short of the value must leave the goal unmet. The next batch alone
                // holds the full value, so the goal is met whether its type counts a single round
                // or sums rounds. With value 10: 9 events, then 10 more.
                count(stats, goal.get("type"), goal.getInt("value") - 1);
                stats.finishRound(1);
                assertEquals(goal.get("type") + " one short", -1, status(map, goal));
                count(stats, goal.get("type"), goal.getInt("value"));
                stats.finishRound(1);
                assertEquals(goal.get("type"), 1, status(map, goal));
                for (XmlReader.Element other : maps.getChild(map - 1).getChildrenByName("challenge")) {
                    String otherType = other.getChild(3).get("type");
                    // A dock goal of any colour may also meet the plain "dock ship" goal, so only
                    // that pair is exempt. Every other goal of the map must stay at -1.
                    if (other != challenge && !(otherType.equals("dock ship") && goal.get("type").startsWith("dock"))) {
                        assertEquals(goal.get("type") + " met " + otherType, -1, status(map, other.getChild(3)));
                    }
                }
            }
        }
    }

    @Test
    public void oneCountsARoundWhileManyAddsUpRoundsAndFinishedChallengesStayFinished() {
        XmlReader.Element[] goals = new XmlReader.Element[3];
        for (int i = 0; i < 3; i++) {
            goals[i] = maps.getChild(0).getChild(i).getChild(3);
        }
        // Pins the two goals this test relies on, so a change to challenges.xml fails here with a
        // readable message rather than later.
        assertEquals("dock ship one 10, dock red ship many 15", goals[0].get("type") + " " + goals[0].get("target_type") + " "
                + goals[0].get("value") + ", " + goals[1].get("type") + " " + goals[1].get("target_type") + " " + goals[1].get("value"));
        LevelStats stats = new LevelStats(1);
        // Two rounds of 8 red docks each. No single round reaches 10, so the "one" goal stays -1.
        // The "many" goal sums to 16, which is at least 15, so it reads 1.
        count(stats, "dock red ship", 8);
        stats.finishRound(1);
        count(stats, "dock red ship", 8);
        stats.finishRound(1);
        assertEquals(-1, status(1, goals[0]));
        assertEquals(1, status(1, goals[1]));

        // leaving the game-over screen marks what was reached as finished
        new LevelStats(1).finishRound(0);
        assertEquals(0, status(1, goals[1]));
        assertEquals(-1, status(1, goals[0]));
        // The same stats object docks 10 red ships in one round, which meets the "one" goal of 10.
        // The finished "many" goal stays at 0.
        count(stats, "dock red ship", 10);
        stats.finishRound(1);
        assertEquals(1, status(1, goals[0]));
        assertEquals(0, status(1, goals[1]));
        // The stored sum stays at 16, so red docks after the goal finished were not added.
        assertEquals("16", data.scoreStore.getValue("dock red shipAtlantic Valley", "0"));
        // The rank has not changed, because the map's remaining challenge was never met.
        assertEquals("Trainee", data.scoreStore.getValue("rank", "Trainee"));
    }

    @Test
    public void finishingAMapsChallengesAdvancesToTheNextRankInOrder() {
        XmlReader.Element ranks = new XmlReader().parse(Gdx.files.internal("challenge/rank.xml"));
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/game_over_scr/ranks.atlas"));
        // Seven ranks: the starting one plus one reached after each of the six maps.
        assertEquals(7, ranks.getChildCount());
        for (int map = 1; map <= 6; map++) {
            LevelStats stats = new LevelStats(map);
            XmlReader.Element challenges = maps.getChild(map - 1);
            for (int i = 0; i < challenges.getChildCount(); i++) {
                // The rank must still be the map's own rank before every challenge, so it changes
                // only after the last one. "Trainee" is the value read when no rank is stored.
                assertEquals(ranks.getChild(map - 1).get("title"), data.scoreStore.getValue("rank", "Trainee"));
                assertNotNull(atlas.findRegion(ranks.getChild(map - 1).get("img_name")));
                XmlReader.Element goal = challenges.getChild(i).getChild(3);
                count(stats, goal.get("type"), goal.getInt("value"));
                stats.finishRound(1);
            }
            // After all of a map's challenges, the rank moves to the next entry and the next map
            // unlocks, capped at 6. For map 6 that is min(7, 6) = 6.
            assertEquals(ranks.getChild(map).get("title"), data.scoreStore.getValue("rank", "Trainee"));
            assertEquals(String.valueOf(Math.min(map + 1, 6)), data.scoreStore.getValue("unlocked_map", "1"));
        }
        assertNotNull(atlas.findRegion(ranks.getChild(6).get("img_name")));
        // only the challenges of the player's rank count: a Boatswain on Atlantic Valley stays
        data.scoreStore.put("rank", "Boatswain");
        data.scoreStore.put("unlocked_map", "3");
        // A round with no events on map 1 leaves a Boatswain's rank and unlocked map unchanged.
        new LevelStats(1).finishRound(1);
        assertEquals("Boatswain", data.scoreStore.getValue("rank", "Trainee"));
        assertEquals("3", data.scoreStore.getValue("unlocked_map", "1"));
    }
}
