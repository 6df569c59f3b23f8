/*
 * Robolectric tests of the earn page. The first test taps through the store's earn tab to invite,
 * brag and share, and checks the stored coin total, the toast and the feed, which is read back
 * with a Graph request. The second test builds InviteRewardScreen directly and feeds invite
 * results into onStringsReady, checking coin totals and the row label after each one.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import host.Device;
import host.ShadowAndroidGraphics;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The earn page (InviteRewardScreen): invite, brag and share through the Facebook manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class EarnTest {

    /** The player's feed, as the Facebook stand-in gives it back. */
    static JSONArray feed(Device device) throws Exception {
        // executeAsync delivers the response during later frames, so two frames run before the
        // first answer is read.
        List<Response> answer = new ArrayList<>();
        new Request(Session.getActiveSession(), "me/feed", null, HttpMethod.GET, answer::add).executeAsync();
        device.frames(2);
        return answer.get(0).getGraphObject().getInnerJSONObject().getJSONArray("data");
    }

    @Test
    public void earnActionsGoThroughFacebookAndRewardOnlyOnSuccess() throws Exception {
        Device device = StoreTest.store(0);
        device.tap(1023, 725); // the earn tab
        device.frames(60);
        device.tap(1025, 293); // invite: the requests dialog, where nobody is chosen
        device.frames(5);
        // The message in the action data shows the requests dialog was opened.
        assertEquals("Share it with your friend", FacebookManager.instance.session.facebook.actionData.getString("message"));
        assertEquals("0", StoreTest.value("totalCoins"));
        assertNull(device.latestToast());
        // Posts are counted before bragging, so the later checks hold whatever the feed already
        // held.
        int posts = feed(device).length();
        device.tap(1025, 403); // brag
        device.frames(5);
        // Brag pays 100 coins.
        assertEquals("100", StoreTest.value("totalCoins"));
        assertEquals("100 coins added.", device.latestToast());
        device.tap(1025, 513); // share
        device.frames(5);
        assertEquals("200", StoreTest.value("totalCoins"));
        JSONArray feed = feed(device);
        // The two new posts follow in order: the brag at index posts, the share at posts + 1.
        assertEquals(posts + 2, feed.length());
        assertEquals("I challenge to beat my score: 0", feed.getJSONObject(posts).getString("message"));
        assertEquals("Fun & addictive Harbor Control.", feed.getJSONObject(posts + 1).getString("message"));
    }

    /**
     * Collects every Label's text in depth-first child order, so indices from the end pick fixed
     * rows.
     */
    static List<String> texts(Actor actor, List<String> into) {
        if (actor instanceof Label) {
            into.add(((Label) actor).getText().toString());
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                texts(child, into);
            }
        }
        return into;
    }

    /** The invite tiers: 1, 2, 3 friends for 50, 120, 200 coins, one tier per invite, each once. */
    @Test
    public void inviteTiers() throws Exception {
        Device device = StoreTest.store(0);
        StoreScreen2 store = (StoreScreen2) device.screen();
        InviteRewardScreen earn = new InviteRewardScreen(
                new TextureAtlas(Gdx.files.internal("images/store/store_img.atlas")), store, store.game);
        List<String> first = texts(earn.stage.getRoot(), new ArrayList<>());
        assertTrue(first.contains("Invite 1 Friends"));
        // Null, as when no request was sent, must pay nothing.
        earn.onStringsReady(null); // no request sent
        assertEquals("0", StoreTest.value("totalCoins"));
        // Traced: three friends pay tier 1 only, 50. One friend is below tier 2, so the total
        // stays 50. Two friends pay 120, making 170. Two again add nothing, since tier 2 is taken
        // and tier 3 needs three. Three pay 200, making 370. The last three add nothing, as every
        // tier is used.
        String[][] invites = {{"a", "b", "c"}, {"a"}, {"a", "b"}, {"a", "b"}, {"a", "b", "c"}, {"a", "b", "c"}};
        String[] coins = {"50", "50", "170", "170", "370", "370"};
        String[] next = {"Invite 2 Friends", "Invite 2 Friends", "Invite 3 Friends", "Invite 3 Friends", "Invite 3 Friends", "Invite 3 Friends"};
        for (int i = 0; i < invites.length; i++) {
            earn.onStringsReady(new ArrayList<>(Arrays.asList(invites[i])));
            assertEquals("invite " + i, coins[i], StoreTest.value("totalCoins"));
            List<String> shown = texts(earn.stage.getRoot(), new ArrayList<>());
            assertEquals("invite " + i, first.size(), shown.size()); // the rows are rebuilt, not added
            // The sixth label from the end is the invite row's title, which names the next tier.
            assertEquals("invite " + i, next[i], shown.get(shown.size() - 6));
        }
    }
}
