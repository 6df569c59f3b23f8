/*
 * Robolectric tests of the routing the game does at start. earlierRun writes the launch counter
 * into the "new_preference" preferences and serializes a map of values into the "Score" file in
 * the files directory. It must run before a Device is made so that the start reads them. Each test
 * then runs frames and checks the current screen or the shown dialogs.
 */
package com.dalnotix.harborcontrol_43597887;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import game.CreditScreen;
import game.DailyRewardDialog;
import game.MainScreen;
import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** The start: MainActivity → Game2 → SoundBank, which routes the player on its first frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

    /** Stores what an earlier run would have left: the launch counter and the stored values. */
    public static void earlierRun(int gameCounter, HashMap<String, String> score) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the counter is stored before the Device starts.
        context.getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit()
                .putInt("game_counter", gameCounter).commit();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(score);
        }
    }

    @Test
    public void firstRunShowsTheCreditsOverTheMenu() {
        // No counter or stored values: a first run.
        Device device = new Device();
        device.frames(3);
        assertEquals(CreditScreen.class, device.screen().getClass());
    }

    @Test
    public void laterRunWithTheDailyRewardTakenGoesToTheMainMenu() throws Exception {
        HashMap<String, String> score = new HashMap<>();
        // Last reward taken 3,600,000 ms (one hour) ago, less than a day, so no reward dialog is
        // expected.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis() - 3600000L));
        earlierRun(5, score);
        Device device = new Device();
        device.frames(3);
        assertEquals(MainScreen.class, device.screen().getClass());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DailyRewardDialog));
    }

    @Test
    public void laterRunADayAfterTheLastRewardOpensTheRewardThenTheMenu() throws Exception {
        HashMap<String, String> score = new HashMap<>();
        // Last reward 86,400,000 + 60,000 ms ago, a day and a minute. The dialog must show after
        // one frame, and two more frames reach the menu.
        score.put("daily_reward", String.valueOf(System.currentTimeMillis() - 86400000L - 60000L));
        earlierRun(5, score);
        Device device = new Device();
        device.frames(1);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DailyRewardDialog && d.isShowing()));
        device.frames(2);
        assertEquals(MainScreen.class, device.screen().getClass());
    }
}
