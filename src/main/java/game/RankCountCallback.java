/*
 * Works out a score's rank from two counts. done receives the first count, then starts a count of
 * equal scores on the same leaderboard updated at or before this one, and TieCountCallback adds
 * the two.
 */
package game;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

final class RankCountCallback extends CountCallback
{
    private final CountCallback callback;
    private GameScore score;
    RankCountCallback(GameScore score, CountCallback callback)
    {
        super();
        this.score = score;
        this.callback = callback;
    }
    @Override
    public final void done(int i, ParseException parseexception)
    {
        // An error in this count ends the rank there; otherwise i is passed on as the offset.
        if(parseexception != null)
        {
            callback.done(i, parseexception);
            return;
        }
        ParseQuery parsequery = new ParseQuery("GameScore");
        parsequery.whereEqualTo("LeaderBoardId", score.getInt("LeaderBoardId"));
        parsequery.whereEqualTo("Score", score.getInt("Score"));
        // Ties are ordered by updatedAt, so a tie saved earlier ranks ahead; for example, 4 higher
        // scores plus 2 such ties, this score included, gives 6.
        parsequery.whereLessThanOrEqualTo("updatedAt", score.getUpdatedAt()).include("User");
        parsequery.countInBackground(new TieCountCallback(this, callback, i));
    }
}
