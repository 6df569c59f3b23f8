package unnamed;

/**
 * Checked exception raised when a property is put into an event that is already committed.
 */
public final class LoadException extends Exception {

	public LoadException(String msg) {
		super(msg);
	}
}
