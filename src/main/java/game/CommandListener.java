/*
 * Routes a transaction's completion and error callbacks back to the CommandTransaction that owns
 * it, and ignores any callback whose recognizer is not the owner's current transaction.
 */
package game;

public final class CommandListener implements unnamed.TransactionCallback {
    private CommandTransaction owner;

    CommandListener(CommandTransaction owner1) {
        this.owner = owner1;
    }

    @Override
    public final void onTransactionDone(unnamed.Recognizer recognizer) {
        // The identity check drops callbacks from a transaction the owner no longer tracks.
        // Clearing the field afterwards makes a repeated done callback do nothing.
        if (owner.transaction == recognizer) {
            if (owner.command != null) {
                owner.onResult(owner.command.getResult());
            } else {
                owner.onResult((Object) null);
            }

            owner.transaction = null;
        }
    }

    @Override
    public final void onTransactionError(unnamed.Recognizer recognizer, int code, String message, String requestCookie) {
        if (owner.transaction == recognizer) {
            owner.onError(new RecognitionError(code, message, requestCookie));
        }
    }
}
