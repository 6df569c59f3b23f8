package game;

import android.util.Log;

import unnamed.RecognitionSession;
import unnamed.SpeechKitContext;
import unnamed.Utils;

/**
 * A helper class for recognition tasks.
 */
abstract class RecognitionTask<ResultType> {
    private final SpeechKitContext request;
    private final boolean ready;
    private final boolean partialResults;
    private final String locale;
    private final Utils listener;
    private final TaskListener callbacks;
    private boolean started;
    private String lastError;

    /**
     * The transaction and its context.
     */
    RecognitionSession transaction;
    RecognitionResultProvider context;
    
    /**
     * Class constructor.
     *
     * @param request The SpeechKit context that creates the transaction.
     * @param ready Passed on to the transaction.
     * @param partialResults Passed on to the transaction.
     * @param locale The transaction locale.
     * @param listener The listener passed on to the transaction.
     */
    RecognitionTask(final SpeechKitContext request, final boolean ready, final boolean partialResults, final String locale, final Utils listener) {
        this.request = request;
        this.ready = ready;
        this.partialResults = partialResults;
        this.locale = locale;
        this.listener = listener;
        // The listener holds this task and forwards only events whose source is this task's
        // current transaction.
        this.callbacks = new TaskListener(this);
        this.started = false;
        this.lastError = null;
    }
    
    /**
     *  Handles the transaction results.
     *
     * @param results The transaction results.
     */
    protected abstract void onResult(final ResultType results);
    
    /**
     *  Handles the transaction errors.
     *
     * @param error The transaction error.
     */
    protected abstract void onError(final RecognitionError error);
    
    /**Handles the transaction start.*/
    protected abstract void onStart();
    
    /**Handles the transaction end.*/
    protected abstract void onEnd();
    
    /**
     *  Creates a new recognition transaction context.
     *
     * @return The transaction context.
     */
    protected abstract RecognitionResultProvider createContext();
    
    /**
     *  Creates a new recognition transaction instance.
     *
     * @param request The SpeechKit context that creates the transaction.
     * @param ready Passed on to the transaction.
     * @param partialResults Passed on to the transaction.
     * @param locale The transaction locale.
     * @param listener The listener passed on to the transaction.
     * @param context The transaction context.
     * @param callbacks The instance of the TaskListener.
     * @return RecognitionSession the new transaction instance, or null if it could not be created.
     */
    protected abstract RecognitionSession createTransaction(final SpeechKitContext request, final boolean ready, final boolean partialResults, final String locale, final Utils listener, RecognitionResultProvider context, TaskListener callbacks);
    
    /**Starts the new transaction.*/
    public final void start() {
        // Validity is checked before the started flag, so an invalid runner reports an error on
        // every call, even after a transaction has started.
        if(!request.valid) {
            Log.e("SpeechKit", LogMessages.format(this, "Unable to create recognition transaction. Transaction runner is invalid."));
            onError(new RecognitionError(0, null, null));
            return;
        }
        
        // A second start() does nothing once a transaction exists, so each task runs at most one
        // transaction.
        if(this.started) {
            return;
        }
        
        // The context is built first because createTransaction receives it, and TaskListener later
        // reads results from it through this field.
        this.context = createContext();
        // A null return means no transaction could be made; started stays false, so start() may be
        // tried again.
        this.transaction = createTransaction(this.request, this.ready, this.partialResults, this.locale, this.listener, this.context, this.callbacks);
        if(this.transaction == null) {
            Log.e("SpeechKit", LogMessages.format(this, "Unable to create recognition transaction"));
            onError(new RecognitionError(0, null, null));
            return;
        }
        
        // The flag is set before starting, so a start() call made from a callback fired during
        // start() returns early.
        this.started = true;
        this.transaction.start();
    }
}
