/*
 * Serializes text-to-speech requests: one utterance speaks at a time through a TtsTransaction,
 * later ones wait in a list, and TransactionListener moves through them as each transaction
 * finishes. A failure to start, or an error reported during a transaction, is delivered as a
 * done-with-error callback for the current utterance and every waiting one, which empties the
 * list.
 */
package game;

import android.util.Log;

import unnamed.ObjectList;
import unnamed.SpeechKitContext;
import unnamed.SpeechKitContext$4;
import unnamed.TtsTransaction;

final class SpeechQueue implements Speaker {
    final DispatchingListener listener;
    final ObjectList queue;
    private final SpeechKitContext kit;
    private final TransactionListener transactionListener;
    /**
     * Non-null while an utterance is in flight; speak uses it to decide between starting now and
     * enqueueing.
     */
    TtsTransaction transaction;
    private String lastText = null;
    Utterance current;
    /**
     * Error recorded by TransactionListener during the current transaction and reported only when
     * that transaction finishes.
     */
    RecognitionError error;
    private String voice;

    SpeechQueue(SpeechKitContext kit1, String voice1, DispatchingListener listener1) {
        this.voice = voice1;
        this.listener = listener1;
        this.kit = kit1;
        this.transactionListener = new TransactionListener(this);
        this.transaction = null;
        this.current = null;
        this.error = null;
        this.queue = new ObjectList();
    }

    @Override
    public final void speak(String text, Object payload) {
        Utterance utterance = new Utterance(text, null, this.voice, payload);

        if (this.transaction == null) {
            this.startUtterance(utterance);
        } else {
            this.queue.items.add(utterance);
        }

    }

    final void startUtterance(Utterance utterance) {
        if (this.kit.active) {
            this.error = null;

            TtsTransaction transaction;

            if (!this.kit.active) {
                transaction = null;
            } else {
                // Any transaction already running on the shared context is cancelled before the
                // new one is registered as its active transaction.
                if (this.kit.activeTransaction != null) {
                    this.kit.activeTransaction.cancel();
                }

                this.kit.resetTransaction();
                transaction = new TtsTransaction(this.kit.context, this.kit.config, utterance.text, utterance.label, utterance.voice, new SpeechKitContext$4(this.kit, this.transactionListener));
                this.kit.activeTransaction = transaction;
            }
            this.transaction = transaction;

            // On failure, the current utterance and everything queued are reported as failed, and
            // transaction stays null so the next speak starts afresh.
            if (this.transaction == null) {
                Log.e("SpeechKit", LogFormatter.format(this, "Unable to create TTS transaction"));
                this.notifyDone(utterance.text, utterance.payload, new RecognitionError(0, null, null));
            } else {
                this.current = utterance;
                this.transaction.start();
            }
        } else {
            Log.e("SpeechKit", LogFormatter.format(this, "Unable to create TTS transaction. Transaction runner is invalid."));
            this.notifyDone(utterance.text, utterance.payload, new RecognitionError(0, null, null));
            return;
        }

    }

    /**
     * Fires done for the given utterance first, then for each queued utterance in order with the
     * same error, then clears the queue. For example, two waiting items yield three done
     * callbacks.
     */
    final void notifyDone(String text, Object payload, RecognitionError error) {
        this.listener.onSpeakingDone(this, text, error, payload);

        int size = this.queue.items.size();
        for (int i = 0; i < size; ++i) {
            Utterance utterance = (Utterance) this.queue.items.get(i);
            this.listener.onSpeakingDone(this, utterance.text, error, utterance.payload);
        }

        this.queue.items.clear();
    }

    final class Utterance {
        final String text;
        final String label;
        final Object payload;
        final String voice;
        private boolean cancelled = false;

        public Utterance(String text1, String label1, String voice1, Object payload1) {
            this.text = text1;
            this.label = label1;
            this.voice = voice1;
            this.payload = payload1;
        }
    }


}
