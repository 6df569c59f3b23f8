/*
 * A speech recording task that holds the listener notified by RecordingCallback and
 * ResultRunnable, and builds a RecordingCallback as its request.
 */
package game;

import android.os.Handler;
import unnamed.SpeechKitContext;
import unnamed.TaskHelper;
import unnamed.Utils;

public final class RecordingTask extends BaseTask<RecognitionResult> implements RecordingListener
{
    RecordingListener.RecordingListenerCallbacks listener;

    public RecordingTask(AppContext appContext, String host, String appKey, RecordingListener.RecordingListenerCallbacks listener, Handler handler)
    {
        super(appContext, host, appKey, handler);
        
        // The listener is assigned while holding the lock inherited from BaseTask.
        synchronized (lock) {
        	this.listener = listener;
		}

        // Any pending startRunnable is cancelled through TaskHelper and then cleared, so it
        // doesn't run for this task.
        if (startRunnable != null)
        {
            TaskHelper.cancel(startRunnable);
            startRunnable = null;
        }
    }

    @Override
    protected final RecordingCallback createRequest(SpeechKitContext speechKitContext, String key, boolean ssl,
    		boolean useQuickStartMode, String sessionID, Utils utils)
    {
        return new RecordingCallback(this, speechKitContext, key, ssl, useQuickStartMode, sessionID, utils);
    }
}
