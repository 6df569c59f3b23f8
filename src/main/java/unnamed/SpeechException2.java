package unnamed;

/**
 * Checked exception carrying only a message; no cause is recorded.
 */
public final class SpeechException2 extends Exception {

	public SpeechException2(String message) {
		super(message);
	}

}
