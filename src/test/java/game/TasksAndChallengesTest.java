/*
 * Checks the tasks and rank screen and friends' challenges by tapping through the menus of a
 * simulated device. start() writes the stored preferences and the serialized Score map before the
 * game starts, so the game reads them as a later run. rows() turns every label table on the
 * current screen into one string, so a whole screen's content can be compared with a list.
 * loseRoundOnMap1() fills the round's counters and score directly and then lets GameScreen end the
 * round. The shared state is GameData.instance, LevelStats.secInst and the active Facebook
 * session.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Tasks and ranks, and friends' challenges, as the player reaches them from the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TasksAndChallengesTest {

    /** A later run with today's reward taken (so the menu opens) and the given stored values. */
    static Device start(String... keyValues) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A game_counter of 5 is what marks this start as a later run.
        context.getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit().putInt("game_counter", 5).commit();
        HashMap<String, String> score = new HashMap<>();
        // 3600000 ms is one hour, so today's reward counts as already taken.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis() - 3600000L));
        // Arguments are read in key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException, and a null key is kept because HashMap allows one.
        for (int i = 0; i < keyValues.length; i += 2) {
            score.put(keyValues[i], keyValues[i + 1]);
        }
        // The file must be written before the Device is created, because the game loads it as it
        // starts.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(score);
        }
        Device device = new Device();
        device.frames(3);
        return device;
    }

    /** The rows of tables on the screen: their labels' texts, "*" for a status icon. */
    static List<String> rows(Device device) {
        List<String> rows = new ArrayList<>();
        collect(((AbstractScreen) device.screen()).stage.getRoot(), rows);
        return rows;
    }

    private static void collect(Actor actor, List<String> rows) {
        // A Table counts as a row only when its first child is a Label; such a table is not
        // searched further, and any other Group is searched recursively.
        if (actor instanceof Table && ((Table) actor).getChildren().size > 0 && ((Table) actor).getChildren().first() instanceof Label) {
            StringBuilder row = new StringBuilder();
            for (Actor child : ((Table) actor).getChildren()) {
                // Worked: Label "Pirate hunter", an Image and Label "Destroy…" give "Pirate hunter
                // * / Destroy…"; a child that is neither a Label nor an Image throws
                // ClassCastException.
                row.append(child instanceof Image ? " *" : (row.length() > 0 ? " / " : "") + ((Label) child).getText());
            }
            // Runs of whitespace, including those inside the labels, are collapsed to single
            // spaces so that layout padding does not affect the comparison.
            rows.add(row.toString().replaceAll("\\s+", " ").trim());
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, rows);
            }
        }
    }

    @Test
    public void tasksScreenShowsTheRankAndTheCurrentMapsChallengesFromTheData() throws Exception {
        Device device = start("currentMap", "2", null, "2", "Pirate Town", "0", "rank", "Deckhand",
                "manage piratePirate Town", "1", "destroy piratePirate Townone", "0");
        device.tap(1110, 710);
        // Pirate watch shows 2 remaining because the stored count is 1 out of 3; Green cargo has
        // no stored count, so all 15 remain.
        assertEquals(Arrays.asList("Pirate hunter * / Destroy a pirate ship in one game.",
                "Pirate watch / Let 3 pirate ships pass. (2 remaining)", "Green cargo / Dock 15 green ships. (15 remaining)"), rows(device));
        TextureAtlas.AtlasRegion deckhand = new TextureAtlas(Gdx.files.internal("images/game_over_scr/ranks.atlas")).findRegion("rank_deckhand");
        // The rank image is identified by its atlas region's x, which shows that the stored rank
        // Deckhand picked rank_deckhand.
        assertEquals(deckhand.getRegionX(), ((RankScreen) device.screen()).rankSprite.getRegionX());

        device.tap(350, 713);
        assertEquals(MainScreen.class, device.screen().getClass());
        device.tap(1110, 710);
        device.tap(920, 713);
        assertEquals(MapSelectScreen.class, device.screen().getClass());
    }

    /** From the map select: map 1, and a round lost as GameScreen ends it, with the counters it filled. */
    static void loseRoundOnMap1(Device device, int redDocks, int score) {
        device.tap(1090, 713);
        assertEquals(GameScreen.class, device.screen().getClass());
        for (int i = 0; i < redDocks; i++) {
            // Each call records one dock of kind 4, the same as docking a ship during the round.
            LevelStats.secInst.recordDock(4);
        }
        GameData.instance.prefs.putInteger("current_score", score);
        // Marking the level as ready makes GameScreen end the round on the next frames.
        GameState.levelReady = true;
        device.frames(2);
    }

    @Test
    public void roundMeetingTheChallengesShowsThemReachedAndAdvancesTheRank() throws Exception {
        Device device = start();
        device.tap(1110, 710);
        device.tap(920, 713);
        // 15 docks and 25 points meet all three of map 1's challenges: 10 docks, 15 red and a
        // score of 20.
        loseRoundOnMap1(device, 15, 25);
        assertEquals(MapScreen.class, device.screen().getClass());
        assertEquals(Arrays.asList("Dock 10 ships * / Dock 10 ships in one game.", "Red cargo * / Dock 15 red ships.",
                "Score 20 * / Score 20 points in one game."), rows(device));
        // While the results screen is shown, the one-game score challenge reads 1; after going
        // back to the main menu it reads 0.
        assertEquals(1, GameData.instance.getChallengeValue("Atlantic Valley", "score", "one"));
        assertEquals("Deckhand", GameData.instance.scoreStore.getValue("rank", "Trainee"));
        assertEquals("2", GameData.instance.scoreStore.getValue("unlocked_map", "1"));

        device.tap(240, 713);
        assertEquals(MainScreen.class, device.screen().getClass());
        assertEquals(0, GameData.instance.getChallengeValue("Atlantic Valley", "score", "one"));
        device.tap(1110, 710);
        // After the menu, the tasks screen still shows all three challenges as reached.
        assertEquals(3, rows(device).stream().filter(row -> row.contains(" * / ")).count());
    }

    @Test
    public void beatenFriendsChallengeOpensRechallengeAndOkRemovesIt() throws Exception {
        // Two friends' app requests wait on Facebook; the game loads them at its start.
        Session.openActiveSession(null, true, null);
        // Idling the main looper lets the session finish opening before the requests are posted.
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] request : new String[][] {{"Pirate Town", "5"}, {"Atlantic Valley", "10"}}) {
            Bundle fields = new Bundle();
            fields.putString("message", request[0]);
            fields.putString("data", request[1]);
            new Request(Session.getActiveSession(), "me/apprequests", fields, HttpMethod.POST, null).executeAsync();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Device device = start();
        // The second stored request is the one whose challenge is met on map 1.
        BeatenPlayer friend = GameData.instance.facebookRequests.load().get(1);

        device.tap(1110, 710);
        device.tap(920, 713);
        device.tap(1200, 193);
        assertEquals(ChallengeScreen2.class, device.screen().getClass());
        // Before the round the row shows the sender's id; after the round the same row shows the
        // sender's name.
        assertEquals(Arrays.asList("1 / " + friend.sender_.userId + " / 10"), rows(device));
        device.tap(720, 538);
        assertEquals(MapSelectScreen.class, device.screen().getClass());

        // A score of 25 beats the friend's 10, so the round ends on RechallengeScreen.
        loseRoundOnMap1(device, 0, 25);
        assertEquals(RechallengeScreen.class, device.screen().getClass());
        assertEquals(Arrays.asList("1 / " + friend.sender_.userName + " / 10"), rows(device));
        // Ok removes the beaten request and leaves only the Pirate Town one.
        device.tap(320, 538);
        device.frames(3);
        assertEquals(MapScreen.class, device.screen().getClass());
        List<BeatenPlayer> left = GameData.instance.facebookRequests.load();
        assertEquals(1, left.size());
        assertEquals("Pirate Town", left.get(0).msg_);
        // the other request is deleted too, so no later start in this JVM finds it
        FacebookManager.instance.deleteRequest(left.get(0).id_, result -> { });
        device.frames(1);
    }
}
