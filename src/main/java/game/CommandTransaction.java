/*
 * Base for one-shot command transactions: execute builds a result provider and a transaction
 * through subclass hooks, then starts the transaction. CommandListener feeds the outcome back into
 * onResult or onError. The transaction and command fields are package-visible so the listener can
 * match callbacks and read the result.
 */
package game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectionContext;
import unnamed.ResultProvider;
import unnamed.SpeechKitContext;
import unnamed.Transaction;

abstract class CommandTransaction<ResultType> {
    private final SpeechKitContext runner;
    private final String tag;
    private final List<ConnectionContext> arguments;
    private final CommandListener listener;
    Transaction transaction;
    ResultProvider<ResultType> command;
    /**
     * Set only once a transaction has actually started and never reset, so execute runs at most
     * one transaction per instance. A failed creation leaves it false, so execute can be called
     * again.
     */
    private boolean started;

    CommandTransaction(SpeechKitContext runner1, String tag, ArrayList arguments) {
        this.runner = runner1;
        this.tag = tag;
        this.arguments = arguments;
        this.listener = new CommandListener(this);
        this.started = false;
    }

    public final void execute() {
        if (this.runner.active) {
            if (this.started) {
                return;
            }

            // The command must exist first because it is handed to createTransaction.
            this.command = this.createCommand();
            this.transaction = this.createTransaction(this.runner, this.tag, this.arguments, this.command, this.listener);

            if (this.transaction == null) {
                Log.e("SpeechKit", LogFormatter.format(this, "Unable to create command transaction"));
                this.onError(new RecognitionError(0, null, null));
            } else {
                this.started = true;
                this.transaction.start();
            }
        } else {
            Log.e("SpeechKit", LogFormatter.format(this, "Unable to create command transaction. Transaction runner is invalid."));
            this.onError(new RecognitionError(0, null, null));
        }
    }

    protected abstract ResultProvider<ResultType> createCommand();

    protected abstract Transaction createTransaction(SpeechKitContext runner, String tag, List arguments, ResultProvider command, CommandListener listener);

    protected abstract void onResult(ResultType result);

    protected abstract void onError(RecognitionError error);
}
