/*
 * Runs a query as a transaction and reports the outcome to a listener through the handler.
 * createTransaction builds the task. Its onError only records the error in lastError. Its onResult
 * posts a Runnable that hands the result, along with whatever error was recorded, to the listener.
 */
package game;

import android.os.Handler;

import java.util.ArrayList;

public final class ResultLoader extends BaseLoader<ResultData> implements Task {
    private String query;
    ResultListener listener;
    RecognitionError lastError = null;

    ResultLoader(AppContext appContext, String query, ResultListener listener, Handler handler) {
        super(appContext, appContext.services.transactionManager, handler);
        this.query = query;
        // The listener is set under the inherited lock, but the posted Runnable reads it without
        // that lock.
        synchronized (lock) {
            this.listener = listener;
        }
        // Releases and clears any pending handle that is already set once the base constructor
        // returns.
        if (pendingHandle != null) {
            unnamed.Cleaner.release(pendingHandle);
            pendingHandle = null;
        }
    }

    @Override
    protected final CommandTransaction createTransaction(unnamed.SpeechKitContext speechKitContext, String interactionId, ArrayList commands) {
        return new AbstractTaskBuilder(speechKitContext, interactionId, query, commands) {
            @Override
            protected final void onResult(Object data) {
                final ResultData result = (ResultData) data;
                ResultLoader.this.post(new Runnable() {
                    @Override
                    public final void run() {
                        // With no listener, the result is dropped silently.
                        if (ResultLoader.this.listener != null) {
                            ResultLoader.this.listener.onComplete(ResultLoader.this, result, ResultLoader.this.lastError);
                        }
                    }
                });
            }

            @Override
            protected final void onError(RecognitionError error) {
                // Storing the error does not notify anyone. The listener sees it only with a later
                // onResult, and the value is never cleared between results.
                ResultLoader.this.lastError = error;
            }
        };
    }
}
