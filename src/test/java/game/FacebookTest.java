/*
 * Robolectric tests of FacebookManager. start writes a later run's preferences and stored values,
 * makes a Device and runs three frames. loggedOut clears the Facebook session held in a static
 * field, graph sends a Graph request and returns its JSON, and stored reads a value, with "-"
 * meaning absent. Tests tap through screens or call the manager and callbacks directly. They then
 * check posts, request dialogs, coin totals and the screen shown.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import host.Device;
import host.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The Facebook manager's jobs: share, brag, invite, the requests loaded at start, rechallenge and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class FacebookTest {

    /** A later run (credits seen, daily reward taken) with these stored values: the app starts at the menu. */
    static Device start(String... stored) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("new_preference", Context.MODE_PRIVATE).edit().putInt("game_counter", 5).commit();
        HashMap<String, String> values = new HashMap<>();
        // A reward time of now keeps the daily reward dialog from opening, so three frames reach
        // the menu.
        values.put("daily_reward", String.valueOf(System.currentTimeMillis()));
        // Arguments are key, value pairs; an odd count throws at stored[i + 1].
        for (int i = 0; i < stored.length; i += 2) {
            values.put(stored[i], stored[i + 1]);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "Score")))) {
            out.writeObject(values);
        }
        Device device = new Device();
        device.frames(3);
        return device;
    }

    /** The stand-in's session outlives a Device in this JVM; a device where nobody has logged in has none. */
    static void loggedOut() throws Exception {
        // Sets the static activeSession field to null through reflection, as it is not public.
        Field session = Session.class.getDeclaredField("activeSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** What Facebook's Graph (the stand-in) answers, for a GET or for a POST of key/value pairs. */
    static JSONObject graph(Device device, String path, String... post) {
        Bundle params = new Bundle();
        for (int i = 0; i < post.length; i += 2) {
            params.putString(post[i], post[i + 1]);
        }
        JSONObject[] answer = new JSONObject[1];
        // Any pairs make it a POST, none a GET.
        new Request(Session.getActiveSession(), path, params, post.length > 0 ? HttpMethod.POST : HttpMethod.GET,
                response -> answer[0] = response.getGraphObject().getInnerJSONObject()).executeAsync();
        // One frame lets the asynchronous callback run; if it has not run, answer[0] is still
        // null.
        device.frames(1);
        return answer[0];
    }

    static JSONObject lastPost(Device device, String feed) {
        JSONArray posts = graph(device, feed).optJSONArray("data");
        // The newest post is last in "data". On an empty list the index is -1 and optJSONObject
        // gives null.
        return posts.optJSONObject(posts.length() - 1);
    }

    static String stored(String key) {
        return GameData.instance.scoreStore.getValue(key, "-");
    }

    @Test
    public void earnShareLogsInThenPostsAndPaysOnceAndBragPostsAndPays() throws Exception {
        loggedOut();
        // The brag text later reads "35", the value stored under key "1".
        Device device = start("1", "35");
        device.tap(985, 708);
        device.tap(1023, 725);
        // The share is tapped while logged out; the session must be open afterwards.
        device.tap(1025, 513);
        assertTrue(Session.getActiveSession().isOpened());
        int posts = graph(device, "me/feed").getJSONArray("data").length();
        assertEquals("Fun & addictive Harbor Control.", lastPost(device, "me/feed").getString("message"));
        assertEquals("100", stored("totalCoins"));
        // The share flag is set to "0" once its reward is paid.
        assertEquals("0", stored("fb_share"));
        assertEquals("100 coins added.", device.latestToast());

        // Brag posts to both the player's feed and the page feed, and pays another 100.
        device.tap(1025, 403);
        assertEquals(posts + 1, graph(device, "me/feed").getJSONArray("data").length());
        assertEquals("I challenge to beat my score: 35", lastPost(device, "me/feed").getString("message"));
        assertEquals("I challenge to beat my score: 35", lastPost(device, "YOUR_PAGE_ID/feed").getString("message"));
        assertEquals("200", stored("totalCoins"));
        assertEquals("0", stored("fb_brag"));
    }

    @Test
    public void inviteWithNobodyChosenPaysNothingAndEachAnswerPaysOneTier() throws Exception {
        Device device = start();
        device.tap(985, 708);
        device.tap(1023, 725);
        // Invite tap with nobody chosen: neither coins nor the invite flag are stored.
        device.tap(1025, 293);
        assertEquals("-", stored("totalCoins"));
        assertEquals("-", stored("invite_10_friends"));

        // earnStage is private, so it is read through reflection from the current store screen.
        Field earn = StoreScreen2.class.getDeclaredField("earnStage");
        earn.setAccessible(true);
        InviteRewardScreen screen = (InviteRewardScreen) earn.get(device.screen());
        ArrayList<String> one = new ArrayList<>(Arrays.asList("a"));
        ArrayList<String> two = new ArrayList<>(Arrays.asList("a", "b"));
        ArrayList<String> three = new ArrayList<>(Arrays.asList("a", "b", "c"));
        String[] coins = {"50", "50", "170", "170", "370", "370"};
        // The same sequence as EarnTest.inviteTiers, giving the same totals.
        ArrayList<?>[] answers = {three, one, two, two, three, three};
        for (int i = 0; i < answers.length; i++) {
            screen.onStringsReady((ArrayList<String>) answers[i]);
            assertEquals("answer " + i, coins[i], stored("totalCoins"));
        }
        // Stored as "0" once every tier has paid.
        assertEquals("0", stored("invite_30_friends"));
    }

    @Test
    public void rewardOnlyOnSuccessAndOnlyForTheEarnCodes() throws Exception {
        Device device = start("1", "60");
        device.tap(1230, 38);
        device.frames(70);
        device.tap(822, 38);
        assertEquals("Fun & addictive Harbor Control.", lastPost(device, "me/feed").getString("message"));
        // Brag with code 15 posts to the page feed but pays nothing; only the earn codes reward.
        FacebookManager.instance.brag(15);
        device.frames(2);
        assertEquals("I challenge to beat my score: 60", lastPost(device, "YOUR_PAGE_ID/feed").getString("message"));
        assertEquals("-", stored("totalCoins"));

        // Cleared first, so the check at the end shows that these callbacks leave no listener set.
        FacebookActionHelper.resultListener = null;
        // An error code in the result counts as failure: no coins, and the share flag stays unset.
        new ShareRewardCallback(new ShareRunnable(FacebookManager.instance, 20), 20).onResult("{errorCode: 100}");
        new CoinRewardListener(new FacebookPostCallback(new BragRunnable(FacebookManager.instance, 20), 20), 20).onResult("{errorCode: 100}");
        device.frames(2);
        assertEquals("-", stored("totalCoins"));
        assertEquals("-", stored("fb_share"));
        assertNull(FacebookActionHelper.resultListener);
    }

    @Test
    public void requestsLoadAtStartAndGameOverRechallengesOrDeletesThem() throws Exception {
        Device device = start();
        // Opens the session, allowing the login UI, so the request below is posted as a logged-in
        // player.
        Session.openActiveSession(device.activity, true, null);
        device.frames(1);
        // Posts an app request and keeps its id.
        String id = graph(device, "me/apprequests", "message", "Atlantic Valley", "data", "40").getString("request");

        // A new start loads the open requests; the loop picks the one posted above.
        device = start("1", "90");
        BeatenPlayer loaded = null;
        for (BeatenPlayer request : GameData.instance.facebookRequests.load()) {
            loaded = request.id_.equals(id) ? request : loaded;
        }
        assertEquals("40", loaded.data_);
        assertEquals("Atlantic Valley", loaded.msg_);
        assertEquals("Stand-in Player", loaded.sender_.userName);

        // A current score of 90 and a map screen made with true lead to the rechallenge screen for
        // the loaded request.
        GameData.instance.prefs.putInteger("current_score", 90).flush();
        Game2 game = (Game2) Gdx.app.getApplicationListener();
        game.setScreen(new MapScreen(game, true));
        device.frames(2);
        assertSame(RechallengeScreen.class, device.screen().getClass());
        // The request's message and the current score, not the request's 40, go out in the
        // rechallenge.
        device.tap(725, 538);
        Bundle sent = FacebookManager.instance.session.facebook.actionData;
        assertEquals("Atlantic Valley", sent.getString("message"));
        assertEquals("90", sent.getString("data"));

        // This tap deletes the request from the Graph and returns to the map.
        device.tap(320, 538);
        device.frames(2);
        assertFalse(graph(device, "me/apprequests").toString().contains(id));
        assertSame(MapScreen.class, device.screen().getClass());

        // a rechallenge that went to a friend leaves the popup for the map too
        graph(device, "me/apprequests", "message", "Atlantic Valley", "data", "40");
        device = start("1", "90");
        GameData.instance.prefs.putInteger("current_score", 90).flush();
        game = (Game2) Gdx.app.getApplicationListener();
        game.setScreen(new MapScreen(game, true));
        device.frames(2);
        assertSame(RechallengeScreen.class, device.screen().getClass());
        device.tap(725, 538);
        // Delivers a completed result naming a recipient, as if the rechallenge had reached a
        // friend.
        FacebookActionHelper.resultListener.onGraphResult(null,
                new JSONObject().put("completed", true).put("request", "1").put("to[0]", "200000000000002"));
        device.frames(2);
        assertSame(MapScreen.class, device.screen().getClass());
    }
}
