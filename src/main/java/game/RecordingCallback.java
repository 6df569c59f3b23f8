/*
 * Relays a speech recognition request's start, end, result and error events to the owning
 * RecordingTask's listener. Each event is wrapped in a Runnable and handed to t.post. The listener
 * is read only when that Runnable runs, so a listener that has become null by then gets nothing.
 */
package game;

import unnamed.SpeechKitContext;
import unnamed.Utils;

final class RecordingCallback extends SpeechRecognitionTask
{
    final RecordingTask t;

    RecordingCallback(RecordingTask t, SpeechKitContext speechKitContext, String host, boolean ssl, boolean useQuickStartMode, String applicationId, Utils utils)
    {
        super(speechKitContext, host, ssl, useQuickStartMode, applicationId, utils);
        this.t = t;
    }

    @Override
    protected final void onResult(Object object)
    {
        // The cast expects the request to deliver RecognitionResult objects; any other type throws
        // ClassCastException here.
        RecognitionResult result = (RecognitionResult)object;
        t.post(new ResultRunnable(this, result));
    }

    @Override
    protected final void onError(RecognitionError error)
    {
        // error is read inside the anonymous Runnable, so it must stay effectively final.
        t.post(new Runnable()
        {
            @Override
            public final void run()
            {
                if (t.listener != null)
                {
                    t.listener.onError(t, error);
                }
            }
        });
    }

    @Override
    protected final void onStart()
    {
        t.post(new Runnable()
        {
            @Override
            public final void run()
            {
                if (t.listener != null)
                {
                    t.listener.onRecordingBegin(t);
                }
            }
        });
    }

    @Override
    protected final void onEnd()
    {
        t.post(new Runnable()
        {
            @Override
            public final void run()
            {
                if (t.listener != null)
                {
                    t.listener.onRecordingDone(t);
                }
            }
        });
    }
}
