/*
 * Public entry point that wraps an AppContext. Creation goes through AppContext.create and caches
 * one handle on the context, and the factory methods delegate to it. Release, activate and start
 * change the context's lifecycle under AppContext.lock by posting work to the background thread.
 */
package game;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import unnamed.BackgroundThread;

public final class SpeechKitHandle extends AbstractSpeechKit {

    private final Context context;
    private final AppContext kit;

    /**
     * Public factory; createInstance holds the caching and null cases.
     */
    public static SpeechKitHandle create(Context context, String appToken, String server, String language, int port, byte[] appKey, final RecognizerType type) {
        return createInstance(context, appToken, server, language, port, appKey, type);
    }

    /**
     * Returns null when AppContext.create does. Otherwise the handle stored on the context is
     * reused under the lock, so repeated calls for the same context return the same object and
     * concurrent callers cannot create two.
     */
    private static SpeechKitHandle createInstance(Context context, String appToken, String server, String language, int port, byte[] appKey, final RecognizerType type) {
        AppContext kitC = AppContext.create(context, appToken, server, language, port, appKey, type);

        if (kitC != null) {
            SpeechKitHandle kit;
            synchronized (AppContext.getLock()) {
                kit = (SpeechKitHandle)kitC.handle;

                if (kit == null) {
                    kit = new SpeechKitHandle(kitC, context);
                    kitC.handle = kit;
                }
            }

            return kit;
        } else {
            return null;
        }
    }

    private SpeechKitHandle(AppContext kit, Context context) {
        this.kit = kit;
        this.context = context;
    }

    public final SpeechClient createClient(String voice, Speaker.SpeakingListener listener, Handler handler) {
        return this.kit.createClient(voice, listener, handler);
    }

    public final SpeechRecognizer createRecognizer(RecognizerOptions item, int recognitionType, int endpointerType, Task.TaskListener listener, Handler handler) {
        return this.kit.createRecognizer(item, recognitionType, endpointerType, listener, handler);
    }

    public final ResultLoader createSynthesizer(String url, Audio.Codec codec, String text, ResultListener listener, Handler handler) {
        return this.kit.createSynthesizer(url, codec, text, listener, handler);
    }

    public final RecordingTask createNluClient(String context, String model, RecordingListener.RecordingListenerCallbacks listener, Handler handler) {
        return this.kit.createNluClient(context, model, listener, handler);
    }

    public final void release() {
        synchronized (AppContext.lock) {
            // Only the context that is still the current instance is torn down. It is marked
            // inactive before its cleanup task is posted and the instance slot is cleared, so a
            // second release on the same handle only logs a warning.
            if (kit == AppContext.instance) {
                Log.i("SpeechKit", LogFormatter.format(kit, "Releasing SpeechKit instance"));
                kit.active = false;
                BackgroundThread.post(new AppContext$2(kit));
                AppContext.instance = null;
                BackgroundThread.post(new AppContext$3());
            } else {
                Log.w("SpeechKit", LogFormatter.format(kit, "SpeechKit instance already released"));
            }
        }
    }

    public final void activate() {
        synchronized (AppContext.lock) {
            // Both activate and start first run ensureActive if the context is inactive, then post
            // their task while still holding the lock.
            if (!kit.active) {
                AppContext.ensureActive();
            }
            BackgroundThread.post(new AppContext$4(kit));
        }
    }

    public final String getVersion() {
        return this.kit.getVersion();
    }

    public final void start() {
        synchronized (AppContext.lock) {
            if (!kit.active) {
                AppContext.ensureActive();
            }
            BackgroundThread.post(new AppContext$6(kit));
        }
    }

    public static enum RecognizerType {
        NVC(0),
        DRAGON_NLU(1);

        public int value;

        private RecognizerType(int value) {
            this.value = value;
        }
    }
}
