/*
 * Public text-to-speech client. Construction and each speak request are posted to the background
 * thread, where a SpeechQueue does the work and reports through a DispatchingListener back to this
 * client's handler.
 */
package game;

import android.os.Handler;

import unnamed.BackgroundThread;
import unnamed.CallbackHandler;
import unnamed.SpeechKitContext;

public final class SpeechClient extends CallbackHandler implements Speaker {
    final AppContext kit;
    private Speaker.SpeakingListener listener;
    /**
     * Assigned on the background thread by the constructor's task, and read only by tasks posted
     * there.
     */
    SpeechQueue session;

    public SpeechClient(AppContext kit1, String voice, Speaker.SpeakingListener listener1, Handler handler) {
        super(handler);
        this.listener = listener1;
        this.kit = kit1;

        BackgroundThread.post(new Runnable() {
            @Override
            public final void run() {
                SpeechKitContext runner = kit.runner;
                DispatchingListener dispatcher = new DispatchingListener(SpeechClient.this);
                session = new SpeechQueue(runner, voice, dispatcher);
            }
        });
    }

    final Speaker.SpeakingListener getListener() {
        synchronized (this.lock) {
            return this.listener;
        }
    }

    @Override
    public final void speak(String text, Object payload) {
        // Under the shared lock, an inactive context triggers AppContext.ensureActive before the
        // text is checked on the caller's thread.
        synchronized (AppContext.lock) {
            if (!kit.active) {
                AppContext.ensureActive();
            }
        }

        AppContext.checkText(text, "text");

        BackgroundThread.post(new Runnable() {
            @Override
            public final void run() {
                session.speak(text, payload);
            }
        });
    }
}
