package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/** The jobs of map select and play, through MainActivity on the device: taps and drags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayTest {

    /** A later run (daily reward taken, help seen) with the given stored values, at map select. */
    static Device atMapSelect(String... keyValues) throws Exception {
        HashMap<String, String> score = new HashMap<>();
        // An hour ago still counts as the reward taken today.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis() - 3600000L));
        // keyValues come as key, value pairs. An odd count throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            score.put(keyValues[i], keyValues[i + 1]);
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit()
                .putInt("game_counter", 5).putBoolean("show_help_startup", false)
                .putInt("play_screen_counter", 1).commit();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(score);
        }
        // given is static, so ships from an earlier test would be skipped.
        given.clear();
        Device device = new Device();
        device.frames(3);
        device.tap(787, 523);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
        return device;
    }

    /** Taps the map's button and the play button. */
    static void choose(Device device, int map) {
        // Map 1 is at y 258 and each next map is 90 px lower (map 6 at 708). Map 7 sits above map
        // 1 at 168.
        device.tap(123, map == 7 ? 168 : 258 + 90 * (map - 1));
        device.tap(1120, 713);
    }

    /** Fails telling where the ships stand (where they come in is left to chance). */
    static boolean fail(Enemy ship) {
        // Always throws, so it is used as "cond || fail(ship)" to report positions when cond is
        // false.
        StringBuilder b = new StringBuilder("map " + state().level.getLevelNumber() + ", ship at "
                + px(ship.body.getPosition()) + ", ships:");
        for (Enemy e : state().actors) {
            b.append(' ').append(px(e.body.getPosition())).append(" colour ")
                    .append(((ActorData) e.body.getUserData()).hitKind).append(e.hit ? " hit" : "");
        }
        throw new AssertionError(b);
    }

    static GameState state() {
        return LevelSession.instance.level.state;
    }

    /** Runs frames until done, for at most the given seconds of the clock the game's timers read. */
    static boolean until(Device device, BooleanSupplier done, double seconds) {
        // Bounded by the wall clock, not by a frame count.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            device.frames(1);
        }
        return done.getAsBoolean();
    }

    /** Screen pixels (y down) of a point in metres. */
    static Vector2 px(Vector2 m) {
        // 80 px per metre with y flipped over a 768 px height: (2, 3) m becomes (160, 528).
        return new Vector2(m.x * 80, 768 - m.y * 80);
    }

    /** Screen pixels of the dock sensor of the colour. */
    static Vector2 dock(int colour) {
        for (Fixture f : state().level.body.getFixtureList()) {
            if (f.isSensor() && ((ActorData) f.getUserData()).kind == colour) {
                return px(state().level.body.getWorldPoint(((CircleShape) f.getShape()).getPosition()));
            }
        }
        throw new AssertionError("no dock " + colour);
    }

    /** Colour (0 for a pier) and screen pixels of the middle of every dock sensor and pier. */
    static ArrayList<float[]> docks() {
        ArrayList<float[]> docks = new ArrayList<>();
        for (Fixture f : state().level.body.getFixtureList()) {
            Vector2 m = new Vector2();
            if (f.getShape() instanceof CircleShape) {
                m.set(((CircleShape) f.getShape()).getPosition());
            } else {
                PolygonShape shape = (PolygonShape) f.getShape();
                for (int i = 0; i < shape.getVertexCount(); i++) {
                    Vector2 v = new Vector2();
                    shape.getVertex(i, v);
                    // The mean of the polygon's vertices, in body space.
                    m.mulAdd(v, 1f / shape.getVertexCount());
                }
            }
            Vector2 p = px(state().level.body.getWorldPoint(m));
            docks.add(new float[] {f.isSensor() ? ((ActorData) f.getUserData()).kind : 0, p.x, p.y});
        }
        return docks;
    }

    /**
     * True when the segment a-b keeps a ship clear of every pier and dock sensor but the one of the
     * colour (or, for one it starts beside, takes it no nearer).
     */
    static boolean clear(ArrayList<float[]> docks, Vector2 a, Vector2 b, int colour) {
        for (float[] d : docks) {
            Vector2 p = new Vector2(d[1], d[2]);
            // t projects p onto the segment and is clamped to 0..1. The max(1, …) avoids a
            // division by zero for a zero-length segment.
            float t = Math.max(0, Math.min(1, p.cpy().sub(a).dot(b.cpy().sub(a)) / Math.max(1, a.dst2(b))));
            // Within 130 px counts as blocked. If the start is already nearer than that, only
            // passing closer than the start less 1 px is blocked.
            if (d[0] != colour && p.dst(a.cpy().lerp(b, t)) < Math.min(130, p.dst(a) - 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the ship's route to the target as a player would round the docks in the way: straight
     * drags, each to the farthest waypoint in clear sight (found over a 64 px grid), each sailed
     * before the next is drawn from where the ship stopped.
     */
    static boolean route(Device device, Enemy ship, Vector2 target, int colour) {
        ArrayList<float[]> docks = docks();
        for (int hop = 0; hop < 8; hop++) {
            ArrayList<Vector2> points = new ArrayList<>();
            // Index 0 is the ship, index 1 the target, and the rest a 64 px grid.
            points.add(px(ship.body.getPosition()));
            points.add(target);
            for (int x = 64; x < 1280; x += 64) {
                for (int y = 128; y < 768; y += 64) { // (the pause button is at the top right)
                    points.add(new Vector2(x, y));
                }
            }
            int[] parent = new int[points.size()];
            Arrays.fill(parent, -1);
            ArrayDeque<Integer> queue = new ArrayDeque<>(Collections.singleton(0));
            // Breadth-first search from the ship, stopped once the target has a parent.
            while (!queue.isEmpty() && parent[1] < 0) {
                int a = queue.poll();
                for (int b = 1; b < points.size(); b++) {
                    // Grid points join only to neighbours under 100 px away (diagonals are 90.5
                    // px). The ship and the target may join any point.
                    if (parent[b] < 0 && (a < 2 || b < 2 || points.get(a).dst(points.get(b)) < 100)
                            && clear(docks, points.get(a), points.get(b), colour)) {
                        parent[b] = a;
                        queue.add(b);
                    }
                }
            }
            if (parent[1] < 0) {
                return false;
            }
            // Steps back along the parents to the farthest point still clear from the ship. Points
            // found from index 0 are clear from it, so the walk stops there at the latest.
            int next = 1;
            while (!clear(docks, points.get(0), points.get(next), colour)) {
                next = parent[next];
            }
            Vector2 from = points.get(0);
            device.drag(from.x, from.y, points.get(next).x, points.get(next).y, 20);
            if (next == 1) {
                return true;
            }
            // The next hop is drawn from where this one leaves the ship.
            until(device, () -> ship.path.isEmpty(), 10);
        }
        return false;
    }

    /** The ships the test has taken in hand this round. */
    static final HashSet<Enemy> given = new HashSet<>();

    /**
     * Lets the next ship come now (and no other after it), sailing in at once; waits till it can be
     * touched (in view, off the pause button).
     */
    static Enemy nextShip(Device device) {
        // When every ship is taken, playTime 0 must bring a new one within 1 s.
        if (given.containsAll(state().actors)) {
            GameState.playTime = 0;
            assertTrue(until(device, () -> !given.containsAll(state().actors), 1));
        }
        GameState.playTime = Long.MAX_VALUE / 2;
        Enemy ship = state().actors.stream().filter(e -> !given.contains(e)).findFirst().get();
        given.add(ship);
        // Moves its spawn 2 s earlier so it sails in now.
        ship.spawnTime -= 2000;
        assertTrue(until(device, () -> {
            Vector2 p = px(ship.body.getPosition());
            // Touchable means 20 px inside the screen and outside the pause button corner (x >
            // 1140, y < 90).
            return ship.hit || p.x > 20 && p.x < 1260 && p.y > 20 && p.y < 748 && !(p.x > 1140 && p.y < 90);
        }, 10) || fail(ship));
        return ship;
    }

    /** A ship drawn to its dock docks there, unloads, and scores when steered out; returns the score. */
    static int dockAndScore(Device device) {
        Enemy ship = nextShip(device);
        int colour = ((ActorData) ship.body.getUserData()).hitKind;
        assertTrue(route(device, ship, dock(colour), colour));
        assertTrue("docks", until(device, () -> ship.alive, 10) || fail(ship));
        assertTrue("docks at its dock", px(ship.body.getPosition()).dst(dock(colour)) < 150);
        assertTrue("unloads", until(device, ship::isFinished, 10));
        // Up to 8 tries to steer out, cycling through top, bottom, left and right edges.
        for (int i = 0; i < 8 && state().actors.contains(ship); i++) {
            until(device, () -> ship.path.isEmpty(), 10);
            Vector2 p = px(ship.body.getPosition());
            Vector2 out = new Vector2[] {new Vector2(p.x + 9, 30), new Vector2(p.x + 9, 738), new Vector2(30, p.y + 9),
                    new Vector2(1250, p.y + 9)}[i % 4];
            if (route(device, ship, out, 0)) {
                until(device, () -> !state().actors.contains(ship) || ship.path.isEmpty(), 10);
            }
        }
        int score = GameData.instance.prefs.getInteger("current_score", 0);
        // A ship of sceneIndex 2 scores 3 and any other scores 2.
        assertEquals(ship.sceneIndex == 2 ? 3 : 2, score);
        return score;
    }

    /** Two ships come: one is drawn to the middle of the harbour, the other beside it and then through it. */
    static void crash(Device device) {
        Enemy a = nextShip(device);
        assertTrue(route(device, a, new Vector2(640, 384), 0));
        until(device, () -> a.path.isEmpty(), 10);
        Enemy b = nextShip(device);
        assertTrue(route(device, b, new Vector2(890, 400), 0));
        until(device, () -> b.path.isEmpty(), 10);
        Vector2 from = px(b.body.getPosition());
        Vector2 to = px(a.body.getPosition());
        // Extends the drag 100 px past ship a so that b runs through it.
        to.mulAdd(to.cpy().sub(from).nor(), 100);
        device.drag(from.x, from.y, to.x, to.y, 20);
        assertTrue(until(device, () -> !(device.screen() instanceof GameScreen), 10) || fail(b));
    }

    @Test
    public void aRoundOnEachMapDocksAndScores() throws Exception {
        // A map value of "0" marks the map unlocked, so every map can be played.
        for (int map = 1; map <= 7; map++) {
            Device device = atMapSelect("Pirate Town", "0", "Honk City", "0", "Thunder Bay", "0", "Death Valley", "0",
                    "Isles Of War", "0", "Christmas Land", "0");
            choose(device, map);
            assertEquals(GameScreen.class, device.screen().getClass());
            assertEquals(map, state().level.getLevelNumber());
            dockAndScore(device);
        }
    }

    @Test
    public void aHazardFirstComesWithItsAlert() throws Exception {
        Device device = atMapSelect("Honk City", "0");
        choose(device, 3);
        // Moving totalTime 150 s back brings on the bomb ship alert.
        GameState.totalTime -= 150000;
        device.frames(2);
        assertEquals(HelpAlertScreen.class, device.screen().getClass());
        assertEquals("bomb_ship_alert", HelpAlertScreen.alertType);
        assertFalse(LevelSession.instance.enabled);
        // Lets the popup settle before its button is tapped.
        wall(device, 0.9);
        device.tap(1040, 98);
        assertEquals(GameScreen.class, device.screen().getClass());
        assertTrue(LevelSession.instance.enabled);
        assertNotNull(state().sound);
        assertEquals(2, GameData.instance.prefs.getInteger("bomb_ship_alert", 1));
    }

    @Test
    public void aCrashOffersALifeThenEndsTheRoundKeepingTheScore() throws Exception {
        // One life and 10 coins: the first crash offers the life, and the second, with none left,
        // ends the round.
        Device device = atMapSelect("totalLife", "1", "totalCoins", "10");
        choose(device, 1);
        int score = dockAndScore(device);
        LevelSession session = LevelSession.instance;
        crash(device);
        assertEquals(UseLifePopupScreen.class, device.screen().getClass());
        device.tap(640, 388);
        assertEquals(GameScreen.class, device.screen().getClass());
        assertSame(session, LevelSession.instance);
        assertTrue(session.enabled);
        assertEquals("0", GameData.instance.scoreStore.getValue("totalLife", null));
        crash(device);
        assertEquals(MapScreen.class, device.screen().getClass());
        // The round's score is kept and stored under map "1", and the coins stay at 10.
        assertEquals(score, GameData.instance.prefs.getInteger("current_score", -1));
        assertEquals(String.valueOf(score), GameData.instance.scoreStore.getValue("1", null));
        assertEquals("10", GameData.instance.scoreStore.getValue("totalCoins", null));
        assertNull(LevelSession.instance);
        device.tap(650, 713);
        assertEquals(GameScreen.class, device.screen().getClass());
        assertEquals(0, GameData.instance.prefs.getInteger("current_score", -1));
    }

    /** Runs frames for the given seconds of the clock (tweens and popups go by it). */
    static void wall(Device device, double seconds) {
        until(device, () -> false, seconds);
    }

    /**
     * Map 1's first ship, its route drawn 120 px inward from where it came in, up or down (and
     * across too when aslant), clear of the docks wherever it came in; to gets the route's end.
     */
    static Enemy firstShipRoutedInward(Device device, boolean aslant, Vector2 to) {
        choose(device, 1);
        Enemy ship = nextShip(device);
        Vector2 p = px(ship.body.getPosition());
        // Moves 120 px toward the vertical middle, and across toward the horizontal middle when
        // aslant.
        to.set(p.x + (aslant ? (p.x < 640 ? 120 : -120) : 0), p.y + (p.y < 384 ? 120 : -120));
        device.drag(p.x, p.y, to.x, to.y, 20);
        // A path of more than 3 points shows the drag was taken as a route.
        assertTrue(ship.path.size() > 3 || fail(ship));
        return ship;
    }

    /** A route straight up or down is sailed as any other (the first ship of a round). */
    @Test
    public void aShipSailsARouteStraightUpOrDown() throws Exception {
        Device device = atMapSelect();
        Vector2 to = new Vector2();
        Enemy ship = firstShipRoutedInward(device, false, to);
        assertTrue(until(device, () -> px(ship.body.getPosition()).dst(to) < 80, 8) || fail(ship));
    }

    @Test
    public void pauseAndResumeKeepTheRound() throws Exception {
        Device device = atMapSelect();
        Enemy ship = firstShipRoutedInward(device, true, new Vector2());
        LevelSession session = LevelSession.instance;
        device.tap(1210, 38);
        assertEquals(PauseScreen.class, device.screen().getClass());
        Vector2 at = ship.body.getPosition().cpy();
        // The font field is private, so it is read by reflection to check its release later.
        Field font = PauseScreen.class.getDeclaredField("font");
        font.setAccessible(true);
        Texture fontTexture = ((BitmapText) font.get(device.screen())).font.getRegion().getTexture();
        long total = GameState.totalTime;
        long start = GameState.startTime;
        // 1.6 s of paused time must move totalTime and startTime on, but not the ship.
        wall(device, 1.6);
        assertEquals(at, ship.body.getPosition());
        device.tap(620, 563);
        assertTrue(until(device, () -> device.screen() instanceof GameScreen, 3));
        assertSame(session, LevelSession.instance);
        assertTrue(session.enabled);
        assertTrue(state().actors.contains(ship));
        assertTrue(GameState.totalTime >= total + 1600);
        assertTrue(GameState.startTime >= start + 1600); // a pause is not play time
        device.frames(5);
        assertNotEquals(at, ship.body.getPosition());
        wall(device, 0.3);
        // A texture handle of 0 means the left pause screen's font was disposed.
        assertEquals(0, fontTexture.getTextureObjectHandle()); // the left pause screen's font is released
        // the back key pauses too; retry starts a new run with a new mission, which the back key
        // pauses again; the map button ends the round
        device.back();
        assertEquals(PauseScreen.class, device.screen().getClass());
        LevelStats stats = LevelStats.getInstance();
        wall(device, 1.6);
        device.tap(860, 563);
        assertEquals(GameScreen.class, device.screen().getClass());
        assertNotSame(stats, LevelStats.getInstance());
        device.back();
        assertEquals(PauseScreen.class, device.screen().getClass());
        wall(device, 1.6);
        device.tap(380, 563);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
        assertNull(LevelSession.instance);
        assertEquals("0", GameData.instance.scoreStore.getValue("1", null));
    }

    /** Map select: home; a locked map for coins when there are enough, else the dialog asking for them. */
    @Test
    public void aLockedMapOpensTheUnlockForCoinsOrTheCollectCoinsDialog() throws Exception {
        // 250 coins cannot unlock Honk City but can unlock Pirate Town: 250 − 200 = 50 left.
        Device device = atMapSelect("totalCoins", "250");
        device.tap(425, 713);
        assertEquals(MainScreen.class, device.screen().getClass());
        device.tap(787, 523);
        choose(device, 3);
        assertEquals(UnlockMapDialog.class, device.screen().getClass());
        device.tap(740, 483);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
        // "-1" means still locked. Unlocking writes "0".
        assertEquals("-1", GameData.instance.scoreStore.getValue("Honk City", "-1"));
        choose(device, 2);
        assertEquals(UnlockMapScreen.class, device.screen().getClass());
        device.tap(580, 483);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
        assertEquals("50", GameData.instance.scoreStore.getValue("totalCoins", null));
        assertEquals("0", GameData.instance.scoreStore.getValue("Pirate Town", null));
        device.tap(1120, 713);
        assertEquals(GameScreen.class, device.screen().getClass());
        assertEquals(2, state().level.getLevelNumber());
    }

    @Test
    public void theChristmasLandTrialEndsAfterThreeMinutes() throws Exception {
        Device device = atMapSelect();
        choose(device, 7);
        device.frames(10);
        assertEquals(GameScreen.class, device.screen().getClass());
        // Moving startTime back 180 s is the three-minute trial.
        GameState.startTime -= 180000;
        device.frames(2);
        assertEquals(TrialPurchaseScreen.class, device.screen().getClass());
        assertFalse(LevelSession.instance.enabled);
        // This button leaves the purchase screen up and Christmas Land locked.
        device.tap(460, 463);
        device.frames(5);
        assertEquals(TrialPurchaseScreen.class, device.screen().getClass());
        assertEquals("-1", GameData.instance.scoreStore.getValue("Christmas Land", "-1"));
        LevelStats stats = LevelStats.getInstance();
        // The other button returns to map select with new stats and no session.
        device.tap(820, 463);
        assertNotSame(stats, LevelStats.getInstance());
        assertEquals(MapSelectScreen.class, device.screen().getClass());
        assertNull(LevelSession.instance);
    }
}
