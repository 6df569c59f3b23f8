package game;

import unnamed.SpeechKitContext;
import unnamed.Utils;
import unnamed.RecognitionSession;
import unnamed.SpeechKitContext$1;

/**
 *  Speech recognition task handler.
 *
 */
abstract class SpeechRecognitionTask extends RecognitionTask<RecognitionResult> {
    private final String language;
    
    /**
     * Class constructor.
     *
     * @param request The SpeechKit context that creates the transaction.
     * @param language The language passed on to the transaction.
     * @param ready Passed on to the transaction.
     * @param partialResults Passed on to the transaction.
     * @param locale The transaction locale.
     * @param listener The listener passed on to the transaction.
     */
    SpeechRecognitionTask(final SpeechKitContext request, final String language, final boolean ready, final boolean partialResults, final String locale, final Utils listener) {
        super(request, ready, partialResults, locale, listener);
        this.language = language;
    }

    @Override
    protected final RecognitionResultProvider createContext() {
        return new RecognitionResultProvider(new RecognitionContext());
    }
    
    @Override
    protected final RecognitionSession createTransaction(final SpeechKitContext request, final boolean ready, final boolean partialResults, final String locale, final Utils listener, RecognitionResultProvider context, TaskListener callbacks) {
        // Returning null here makes RecognitionTask.start report an error and leave the task
        // unstarted.
        if (!request.valid) {
            return null;
        }
        // Only one transaction may be current per SpeechKit context; the previous one is cancelled
        // before the new one replaces it.
        if (request.currentTransaction != null) {
            request.currentTransaction.cancel();
        }
        request.reset();
        // The language comes from this subclass, and the other settings are passed through as
        // given; callbacks are wrapped so events reach the task's TaskListener.
        RecognitionSession session = new RecognitionSession(request.runner, request.handler, language, ready, partialResults, locale, context, listener, new SpeechKitContext$1(request, callbacks));
        // Recorded as current so the next task created on this context can cancel it.
        request.currentTransaction = session;
        return session;
    }
}
