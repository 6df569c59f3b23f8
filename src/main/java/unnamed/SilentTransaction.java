package unnamed;

/**
 * A Lifecycle whose begin, end and dispose do nothing, so calls on it have no effect.
 */
final class SilentTransaction extends BaseTransaction implements Lifecycle {
	public SilentTransaction(TtsTransaction transaction, int instanceCount, String name, String currentState) {
		super(transaction, instanceCount, name, currentState, true);
	}

	public SilentTransaction(Transaction transaction, int instanceCount, String name, String currentState) {
		super(transaction, instanceCount, name, currentState, true);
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
