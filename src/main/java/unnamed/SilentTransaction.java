package unnamed;

/**
 * Transaction built with the base flag set to true whose begin, end and dispose do nothing, so
 * Lifecycle calls on it have no effect. It accepts either a TtsTransaction or a Transaction.
 */
final class SilentTransaction extends BaseTransaction implements Lifecycle {
	public SilentTransaction(TtsTransaction transaction, int result, String errorMsg, String errorCode) {
		super(transaction, result, errorMsg, errorCode, true);
	}

	public SilentTransaction(Transaction transaction, int result, String errorMsg, String errorCode) {
		super(transaction, result, errorMsg, errorCode, true);
	}

	@Override
	public final void begin() {
	}

	@Override
	public final void end() {
	}

	@Override
	public final void dispose() {
	}
}
