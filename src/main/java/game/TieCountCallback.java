package game;

import com.parse.CountCallback;
import com.parse.ParseException;

/**
 * Second stage of a rank count: adds the count of higher scores to this count of ties and reports
 * the sum.
 */
final class TieCountCallback extends CountCallback
{
    private final CountCallback callback;
    private final int offset;
    /**
     * rankCallback is not kept; only the final callback and the count of higher scores are.
     */
    TieCountCallback(RankCountCallback rankCallback, CountCallback callback, int higherCount)
    {
        super();
        this.callback = callback;
        // Ties are added to the higher count: 12 higher and 3 tied report 15.
        this.offset = higherCount;
    }
    @Override
    public final void done(int i, ParseException parseexception)
    {
        // An error from this count is forwarded with the sum.
        callback.done(offset + i, parseexception);
    }
}
