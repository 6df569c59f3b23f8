package game;

import com.parse.CountCallback;
import com.parse.ParseException;

/**
 * Second stage of a rank count: adds the first count to this one and reports the sum.
 */
final class HigherCountCallback extends CountCallback
{
    private final CountCallback callback;
    private final int offset;
    HigherCountCallback(RankCountCallback callback, CountCallback callback1, int i)
    {
        super();
        this.callback = callback1;
        this.offset = i;
    }
    @Override
    public final void done(int i, ParseException parseexception)
    {
        // An error from this count is forwarded with the sum.
        callback.done(offset + i, parseexception);
    }
}
