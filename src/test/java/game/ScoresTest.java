/*
 * Checks the score screens by driving a simulated device: taps in screen pixels with y down, then
 * advances frames so that queued callbacks and screen changes run. score() saves a score for
 * another player through chained Parse callbacks, and label() finds a text anywhere in a stage's
 * actor tree. The tests share the game's singletons, GameData.instance and
 * FacebookManager.instance, and Parse keeps scores between tests, so each test uses its own map
 * numbers.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.facebook.Session;
import com.parse.CountCallback;
import com.parse.ParseException;

import host.Device;
import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scores: the best score per map, friends' scores through Facebook and the Parse leaderboards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoresTest {

    /** A saved Parse score of a new user, as another player's game leaves it. */
    static GameScore score(Device device, int map, String facebookId, String name, int score) {
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        GameScore[] saved = new GameScore[1];
        // The score can only be created inside the user's callback, because it needs the created
        // user.
        GameUser.createUser(facebookId, name, user -> GameScore.createScore(map, (GameUser) user, score, s -> saved[0] = (GameScore) s));
        // One frame lets both callbacks finish; if they have not run by then, null is returned.
        device.frames(1);
        return saved[0];
    }

    /**
     * Searches depth first in child order and returns the first Label whose text matches, or null
     * if there is none.
     */
    static Label label(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // A non-matching Label is not a Group, so it yields null and the search moves on to
            // the next sibling.
            Label found = actor instanceof Label && ((Label) actor).textEquals(text) ? (Label) actor
                    : actor instanceof Group ? label((Group) actor, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bestScorePerMapThenViewFriendsShowsTheirScoresAndChallengesOne() throws Exception {
        // Christmas Land, bought, was the map chosen last: the scores, which have no tab for it, show map 1
        Device device = FacebookTest.start("1", "120", "2", "175", "Pirate Town", "0", "Christmas Land", "0", "currentMap", "7");
        // The friend's scores below can only be fetched once a Facebook session is open.
        Session.openActiveSession(device.activity, true, null);
        device.frames(1);
        FacebookTest.graph(device, "200000000000002/scores", "score", "70");
        score(device, 1, "200000000000002", "Friend Two", 300);

        device.tap(1225, 708);
        ScoreScreen scores = (ScoreScreen) device.screen();
        List<String> drawn = new ArrayList<>();
        // Swaps in a font that records every string drawn, so the test can check the screen's text
        // without reading pixels.
        scores.fontHolder.font = new BitmapFont() {
            @Override
            public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                drawn.add(text.toString());
                return super.draw(batch, text, x, y);
            }
        };
        device.frames(1);
        assertTrue(drawn.contains("Best-  120"));
        // The stored map 7 has no tab, so opening the screen rewrites currentMap to 1.
        assertEquals("1", GameData.instance.scoreStore.getValue("currentMap", null));
        device.tap(123, 278);
        drawn.clear();
        device.frames(1);
        assertTrue(drawn.contains("Best-  175"));
        // Goes back to map 1's tab so that the board opens on map 1.
        device.tap(123, 178);

        device.tap(970, 718);
        device.frames(2);
        MapScoreScreen board = (MapScoreScreen) device.screen();
        assertEquals("100000000000001", GameData.instance.scoreStore.getValue("user_id", ""));
        assertEquals(120, board.userScore.getInt("Score"));
        // Rank 2 because the friend's 300 on map 1 is above the player's 120.
        assertEquals(2, board.rank);
        Label friend = label(board.stage.getRoot(), "Friend Two");
        Vector2 at = friend.localToStageCoordinates(new Vector2(friend.getWidth() / 2, friend.getHeight() / 2));
        // Stage y counts up from the bottom and device taps count down from the top, so the
        // label's centre is flipped by the screen height.
        device.tap(at.x, Device.HEIGHT - at.y);
        // Tapping a friend challenges them: the request goes to that friend's id and carries the
        // player's best on this map.
        assertEquals("200000000000002", FacebookManager.instance.session.facebook.actionData.getString("to"));
        assertEquals("120", FacebookManager.instance.session.facebook.actionData.getString("data"));

        // global, then map 2's tab: map 2's best goes to map 2's score, and the board toggle is back
        // the global board lists a player who is no friend, and keeps him after the refresh
        score(device, 1, "300000000000003", "Stranger", 500);
        // Kept so that the test can later check that switching maps leaves map 1's score object
        // unchanged.
        GameScore mapOne = board.userScore;
        device.tap(1035, 36);
        device.frames(3);
        assertNotNull(label(board.stage.getRoot(), "Stranger"));
        device.tap(123, 348);
        device.frames(3);
        assertEquals(120, mapOne.getInt("Score"));
        assertEquals(175, board.userScore.getInt("Score"));
        assertEquals(2, board.userScore.getInt("LeaderBoardId"));
        // The point (1035, 36) tapped before is (1035, 732) in stage coordinates on a screen 768
        // high, so the toggle is back where it was.
        assertNotNull(board.stage.hit(1035, 732, true));
    }

    /** A best score on the server above this phone's still lists the friends' scores. */
    @Test
    public void aHigherBestOnTheServerStillListsTheFriends() throws Exception {
        // on map 3, as the Parse stand-in keeps the scores of the other tests
        Device device = FacebookTest.start("3", "120", "Honk City", "0", "currentMap", "3");
        Session.openActiveSession(device.activity, true, null);
        device.frames(1);
        FacebookTest.graph(device, "200000000000002/scores", "score", "70");
        score(device, 3, "200000000000002", "Friend Two", 300);
        device.tap(1225, 708);
        device.tap(970, 718);
        device.frames(3);
        MapScoreScreen board = (MapScoreScreen) device.screen();
        // another phone has since saved a higher best
        board.userScore.put("Score", 500);
        board.userScore.saveInBackground(null);
        device.frames(1);
        Game2 game = (Game2) Gdx.app.getApplicationListener();
        // A new ScoreScreen makes the board load everything again from the server.
        game.setScreen(new ScoreScreen(game));
        device.tap(970, 718);
        device.frames(3);
        board = (MapScoreScreen) device.screen();
        assertEquals(500, board.userScore.getInt("Score"));
        assertNotNull(label(board.stage.getRoot(), "Friend Two"));
    }

    @Test
    public void leaderboardsListHighestFirstAndRankCountsHigherScoresThenEarlierTies() throws Exception {
        Device device = FacebookTest.start();
        GameScore a = score(device, 6, "6a", "A", 50);
        GameScore b = score(device, 6, "6b", "B", 80);
        // Waiting 5 ms makes C's tie at 80 later than B's, so the tie-break is decided by time.
        Thread.sleep(5);
        GameScore c = score(device, 6, "6c", "C", 80);
        // A score on map 5 must not appear in map 6's lists.
        score(device, 5, "5d", "D", 10);

        List<List<GameScore>> found = new ArrayList<>();
        AppInitializer.fetchTopScores(6, found::add);
        AppInitializer.fetchFriendScores(6, new ArrayList<>(Arrays.asList("6a", "6c")), found::add);
        List<Integer> ranks = new ArrayList<>();
        for (GameScore s : new GameScore[] {a, b, c}) {
            // Each fetch gets one frame before the next starts, so the ranks arrive in a, b, c
            // order.
            AppInitializer.fetchRank(s, new CountCallback() {
                @Override
                public void done(int rank, ParseException e) {
                    ranks.add(rank);
                }
            });
            device.frames(1);
        }
        // found[0] is the top list and found[1] the friends' list, in the order their callbacks
        // ran; the friends' list keeps only ids 6a and 6c.
        assertEquals(Arrays.asList(b, c, a), found.get(0));
        assertEquals(Arrays.asList(c, a), found.get(1));
        // Worked: a has two higher scores, so it is 3; b has none, so 1; c has no higher score but
        // ties with the earlier b, so 2.
        assertEquals(Arrays.asList(3, 1, 2), ranks);
    }
}
