/*
 * Drives a SpeechQueue from its TTS transaction callbacks and ignores any callback whose
 * recognizer is not the queue's current transaction.
 */
package game;

import unnamed.Recognizer;
import unnamed.TtsTransactionCallback;

public final class TransactionListener implements TtsTransactionCallback {
    private SpeechQueue owner;

    TransactionListener(SpeechQueue owner1) {
        this.owner = owner1;
    }

    @Override
    public final void onResult(Recognizer recognizer) {
        if (owner.transaction == recognizer) {
            owner.listener.onSpeakingBegin(owner, owner.current.text, owner.current.payload);
        }

    }

    @Override
    public final void onTransactionDone(Recognizer recognizer) {
        // An error recorded earlier turns completion into a failure for the current and all queued
        // utterances and returns the queue to idle. Otherwise the current utterance completes
        // cleanly and the next queued one, if any, is started.
        if (owner.error != null) {
            if (owner.transaction == recognizer) {
                owner.notifyDone(owner.current.text, owner.current.payload, owner.error);
                owner.transaction = null;
                owner.current = null;
                owner.error = null;
            }
        } else if (owner.transaction == recognizer) {
            owner.listener.onSpeakingDone(owner, owner.current.text, null, owner.current.payload);

            if (owner.queue.items.size() > 0) {
                SpeechQueue.Utterance next = (SpeechQueue.Utterance)owner.queue.items.remove(0);
                owner.startUtterance(next);
            } else {
                owner.transaction = null;
                owner.current = null;
            }
        }

    }

    @Override
    public final void onTransactionError(Recognizer recognizer, int errorCode, String errorString, String requestCookie) {
        if (owner.transaction == recognizer) {
            // The error is only stored here; it is reported when the done callback arrives.
            owner.error = new RecognitionError(errorCode, errorString, requestCookie);
        }

    }
}
