package unnamed;

/**
 * Checked exception raised when a setting cannot be loaded.
 */
public final class LoadException extends Exception {

	public LoadException(String msg) {
		super(msg);
	}
}
