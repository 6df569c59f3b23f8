/*
 * Delivers one recognition result to the task's listener when run, and skips delivery if the
 * listener is null at that moment.
 */
package game;

final class ResultRunnable implements Runnable
{
    private RecordingCallback r;
    private RecognitionResult result;

    ResultRunnable(RecordingCallback r, RecognitionResult result)
    {
        this.r = r;
        this.result = result;
    }

    @Override
    public final void run()
    {
        if (r.t.listener != null)
        {
            r.t.listener.onResults(r.t, result);
        }
    }
}
