package game;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

/**
 * Reduces a find result to its first element, or null.
 */
final class FirstResultCallback extends FindCallback<GameScore>
{
    private final LoadOrCreateHandler handler;
    FirstResultCallback(LoadOrCreateHandler loadorcreatehandler)
    {
        super();
        handler = loadorcreatehandler;
    }
    @Override
    public final void done(List<GameScore> list, ParseException parseexception)
    {
        GameScore.log("load=> Exception: " + parseexception + "  , List: " + list);
        // Empty lists yield null, which LoadOrCreateHandler takes as a reason to create a new
        // score; an error reaches its callback as null, with nothing created.
        if(parseexception == null && list != null && list.size() != 0)
        {
            // Only the first match is used; extra duplicates are ignored.
            handler.done(list.get(0));
            return;
        } else if(parseexception != null)
        {
            handler.callback.done(null);
            return;
        } else
        {
            handler.done(null);
            return;
        }
    }
}
