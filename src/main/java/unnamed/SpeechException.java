package unnamed;

/**
 * Checked exception that carries only a message.
 */
public final class SpeechException extends Exception {
	/** Creates a SpeechException with the specified message */
	public SpeechException(String message) {
		super(message);
	}
}
