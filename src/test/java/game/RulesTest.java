package game;

import static game.PlayTest.dock;
import static game.PlayTest.px;
import static game.PlayTest.state;
import static game.PlayTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules a round rests on, in a running round: ships are made and placed as the rule needs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RulesTest {

    /** A round on the map with the given stored values, with no ship in it or coming by itself. */
    static GameState round(int map, String... keyValues) throws Exception {
        device = PlayTest.atMapSelect(keyValues);
        PlayTest.choose(device, map);
        // Far enough ahead that no ship spawns by itself during a test; half the maximum leaves
        // room to add to it without overflowing a long.
        GameState.playTime = Long.MAX_VALUE / 2;
        GameState s = state();
        // The bodies are destroyed before the list is cleared, so none of them stays in the world
        // to collide with the ships placed later.
        s.actors.forEach(ship -> s.physicsWorld.destroyBody(ship.body));
        s.actors.clear();
        return s;
    }

    static Device device;

    /** Puts the ship, as steered by a player, at the place given in screen pixels (y down). */
    static <T extends Enemy> T place(T ship, float x, float y) {
        // Marks the ship as steered by a player.
        ship.routed = true;
        // 80 pixels per world unit, with y flipped against a screen height of 768. For example,
        // (640, 384) becomes (8, 4.8).
        ship.body.setTransform(x / 80, (768 - y) / 80, 0);
        state().actors.add(ship);
        return ship;
    }

    static int colour(Enemy ship) {
        // A ship's colour is the hitKind in its body's user data.
        return ((ActorData) ship.body.getUserData()).hitKind;
    }

    @Test
    public void aDockTakesShipsOfItsColourAndTheGoldBoatButPushesOthersOff() throws Exception {
        GameState s = round(1);
        Enemy ship = new StaticObstacle(s.physicsWorld, s.level);
        Enemy stranger = new SlowEnemy(s.physicsWorld, s.level);
        int own = colour(ship);
        // This picks three different docks: one for the ship's own colour, one that fits neither
        // the ship nor the stranger, and one for the gold boat.
        int other = 4;
        while (other == own || other == colour(stranger)) {
            other++;
        }
        int any = 4;
        while (any == own || any == other) {
            any++;
        }
        // a route drawn into the dock of the ship's colour ends there, with 10 points of approach;
        // one drawn through another dock goes on
        Vector2 at = dock(own);
        // Same pixel-to-world conversion as in place.
        assertTrue(s.level.checkSensorHit(new Vector2(at.x / 80, (768 - at.y) / 80), ship));
        assertEquals(10, ship.path.size());
        at = dock(other);
        assertFalse(s.level.checkSensorHit(new Vector2(at.x / 80, (768 - at.y) / 80), ship));

        place(ship, dock(own).x, dock(own).y);
        place(stranger, dock(other).x, dock(other).y);
        BoosterActor gold = place(new BoosterActor(s.physicsWorld, s.level), dock(any).x, dock(any).y);
        assertTrue(until(device, () -> ship.alive && gold.alive, 1));
        assertEquals(any, colour(gold));
        device.frames(30);
        assertFalse(stranger.alive);
        assertTrue(stranger.hit);
        // The stranger ends up more than 70 pixels from the dock it entered, so it was pushed off
        // rather than left in it.
        assertTrue(px(stranger.body.getPosition()).dst(dock(other)) > 70);
        // The stranger's user data records which dock pushed it away.
        assertEquals(other, ((ActorData) stranger.body.getUserData()).lastKind);
    }

    @Test
    public void shipsScoreByKindAndTheGoldBoatTreasureAndPoliceBringCoins() throws Exception {
        GameState s = round(1, "ship_booster", "2", "qty_ship_booster", "1", "coin_booster", "3",
                "qty_coin_booster", "1", "totalCoins", "10");
        // three ships leaving in the same frame, at three edges, are each paid once
        place(new SlowEnemy(s.physicsWorld, s.level), 40, 400).finished = true;
        place(new StaticObstacle(s.physicsWorld, s.level), 1240, 400).finished = true;
        place(new BoosterActor(s.physicsWorld, s.level), 640, 40).finished = true;
        device.frames(2);
        assertTrue(s.actors.isEmpty());
        // The three ships together are worth 5; a ship paid twice would push the total higher.
        assertEquals(5, GameData.instance.prefs.getInteger("current_score", 0));
        // the gold boat pays 20 coins per ship booster, and uses one up
        assertEquals("40", GameData.instance.scoreStore.getValue("current_coin", null));
        assertEquals("0", GameData.instance.scoreStore.getValue("qty_ship_booster", null));

        // a ship reaching the pirate's treasure first takes 20 coins per coin booster (a ship with
        // one fixture: each fixture touching it is paid)
        s.audio = new PirateShip(s.physicsWorld, 2);
        // This is the treasure's place: (10, 4.8) in world units. The coin booster is at level 3,
        // so 40 + 20 × 3 = 100.
        place(new FastEnemy(s.physicsWorld, s.level), 800, 384);
        device.frames(3);
        assertTrue(s.audio.playing);
        assertEquals("100", GameData.instance.scoreStore.getValue("current_coin", null));
        // the port police catching the pirate takes 7 per coin booster (the boosters now used up: 1)
        Vector2 pirate = px(s.audio.body.getPosition());
        place(new FastEnemy(s.physicsWorld, s.level), pirate.x, pirate.y);
        assertTrue(until(device, () -> s.audio == null, 1));
        // 100 + 7 × 1 = 107.
        assertEquals("107", GameData.instance.scoreStore.getValue("current_coin", null));
        assertEquals(7, s.lastScoreGain);
        // the round's coins are banked once, when it ends
        assertEquals("10", GameData.instance.scoreStore.getValue("totalCoins", null));
        device.tap(1210, 38);
        PlayTest.wall(device, 1.6);
        device.tap(380, 563);
        // 10 banked before, plus the round's 107, makes 117.
        assertEquals("117", GameData.instance.scoreStore.getValue("totalCoins", null));
    }

    @Test
    public void shipsCollidingWhileThePirateIsOutEndTheRound() throws Exception {
        GameState s = round(1);
        s.audio = new PirateShip(s.physicsWorld, 2);
        place(new StaticObstacle(s.physicsWorld, s.level), 1000, 150);
        // These two ships are 20 pixels apart, so they collide at once. The first ship is far from
        // both.
        place(new StaticObstacle(s.physicsWorld, s.level), 300, 650);
        place(new SlowEnemy(s.physicsWorld, s.level), 320, 650);
        // (the blast runs by the clock, the pirate by frames: it leaves after some 950)
        device.paced = true;
        // The loop is capped at 200 frames, well short of the pirate's 950, so only the collision
        // can end the round here.
        for (int frame = 0; frame < 200 && device.screen() instanceof GameScreen; frame++) {
            device.frames(1);
        }
        assertEquals(MapScreen.class, device.screen().getClass());
    }

    @Test
    public void theBombTakesShipsInItsBlastAreaAndTheCycloneThoseItCatches() throws Exception {
        GameState s = round(1);
        s.sound = new BoatBody(s.physicsWorld);
        // The bomb sits at (320, 384) pixels. The ship "in" is 0.9 units from it and "out" is 1.4
        // units, which places the blast's edge between the two.
        s.sound.body.setTransform(4, 4.8f, 0);
        // Moves the bomb's start 30000 back, so its blast comes within the next two frames.
        s.sound.lastSpawnTime -= 30000;
        Enemy in = place(new StaticObstacle(s.physicsWorld, s.level), 4.9f * 80, 384);
        Enemy out = place(new StaticObstacle(s.physicsWorld, s.level), 2.6f * 80, 384);
        device.frames(2);
        assertFalse(s.actors.contains(in));
        assertTrue(s.actors.contains(out));
        assertTrue(until(device, () -> device.screen() instanceof MapScreen, 5));
        device.frames(15); // (the play screen lets its textures go 200 ms after the round)

        // Map 4 is stored as "0", which is how a bought map is stored.
        s = round(4, "Thunder Bay", "0");
        s.hookTarget = new ProjectileBody(s.physicsWorld, 4);
        // This is the same place as the ship below: pixel (640, 384) is world (8, 4.8).
        s.hookTarget.body.setTransform(8, 4.8f, 0);
        Enemy caught = place(new StaticObstacle(s.physicsWorld, s.level), 640, 384);
        device.frames(10);
        assertTrue(caught.reversed);
        assertEquals(s.hookTarget.body.getPosition(), caught.body.getPosition());
        // the cyclone leaves the screen, and the ship it holds is lost with it
        s.hookTarget.body.setTransform(16.5f, 4.8f, 0);
        device.frames(3);
        assertFalse(s.actors.contains(caught));
        assertTrue(until(device, () -> device.screen() instanceof MapScreen, 5));
    }

    @Test
    public void eachSpentLevelDurationRaisesTheDifficultyUpToFive() throws Exception {
        GameState s = round(1);
        // Each row gives the spawn interval and the new level duration after the next raise. From
        // difficulty 4 onward, the duration stays 0.
        long[][] timers = {{5000, 180000}, {4000, 360000}, {3000, 600000}, {3000, 0}, {3000, 0}};
        for (int i = 0; i < timers.length; i++) {
            // Marks the current duration as spent, so the next frame raises the difficulty.
            s.levelDuration = 0;
            device.frames(1);
            // The difficulty starts at 1, so the i-th raise gives i + 2, capped at 5. For example,
            // i = 3 and i = 4 both give 5.
            assertEquals(Math.min(i + 2, 5), s.difficulty);
            assertEquals(timers[i][0], s.spawnInterval);
            assertEquals(timers[i][1], s.levelDuration);
        }
    }
}
