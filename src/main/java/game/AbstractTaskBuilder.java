package game;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultProvider;
import unnamed.SessionTransaction;
import unnamed.SpeechKitContext;
import unnamed.SpeechKitContext.SessionListener;
import unnamed.Transaction;

abstract class AbstractTaskBuilder extends CommandTransaction<ResultData> {
    
    /*
     * Command label used by this task builder.
     */
    private final String label_;
    
    /*
     * Creates a task builder.
     */
    AbstractTaskBuilder(SpeechKitContext context, String language, String label, ArrayList args) {
            
        /* 
         * Call the super constructor.
         */
        super(context, language, args);
        
        /*
         * Copy the label.
         */
        label_ = label;
    }
    
    /* 
     * Creates this builder's command recognizer and wraps it as a result provider.
     */
    @Override
    protected final ResultProvider<ResultData> createCommand() {
        
        /* 
         * Create and return a new command object.
         */
        CommandRecognizer command = new CommandRecognizer();
        // The adapter lets the recognizer serve as the ResultProvider the base transaction
        // expects.
        return new CommandRecognizer.ResultAdapter(command);
    }
    
    /* 
     * Cancels the context's active transaction, if any, and starts a new one
     * for this builder's label. Returns null when the context is not open.
     * @param context The speech kit context.
     * @param language The language being used.
     * @param args The command arguments.
     * @param provider The result provider.
     * @param listener The command listener.
     */
    @Override
    protected final Transaction createTransaction(SpeechKitContext context, String language, List args, ResultProvider provider, CommandListener listener) {
        
        /*
         * Initialize this transaction.
         */
        String label = label_;
        // A closed context yields null and leaves any active transaction untouched, so callers
        // must handle null.
        if (!context.open) {
            return null;
        }
        // Only one transaction may be active per context; the old one is cancelled before the
        // reset so it cannot deliver results into the new session.
        if (context.activeTransaction != null) {
            context.activeTransaction.cancel();
        }
        context.reset();
        SessionTransaction transaction = new SessionTransaction(
            context.manager, 
            context.settings, 
            args, 
            label, 
            provider, 
            new SessionListener(context, listener));
        // Recording the new transaction lets the next call cancel it.
        context.activeTransaction = transaction;
        return transaction;
    }
}
