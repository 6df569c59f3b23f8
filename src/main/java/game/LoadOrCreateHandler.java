/*
 * Chooses between a found score and a new one. A null from FirstResultCallback makes it call
 * createScore with the stored leaderboard, user and score, and any other object goes straight to
 * the caller's callback.
 */
package game;

import com.parse.ParseObject;

final class LoadOrCreateHandler
            implements ParseCallback<ParseObject>
{
    private final int leaderBoardId;
    private final int score;
    private final GameUser user;
    /**
     * This field is package-visible so that FirstResultCallback can report a query error here
     * without creating a score.
     */
    final ParseCallback<ParseObject> callback;
    LoadOrCreateHandler(int leaderBoardId, GameUser user, int score, ParseCallback<ParseObject> callback)
    {
        this.leaderBoardId = leaderBoardId;
        this.user=user;
        this.score=score;
        this.callback=callback;
    }
    @Override
    public final void done(ParseObject parseobject)
    {
        GameScore existing = (GameScore)parseobject;
        GameScore.log("LoadOrCreate=> NeedNew?: " + (existing == null));
        if(existing==null)
        {
            GameScore.createScore(leaderBoardId, user, score, callback);
            return;
        } else
        {
            callback.done(existing);
            return;
        }
    }
}
