/*
 * Checked, message-only exception that ResultResolver.resolve declares for a failed resolution.
 */
package unnamed;

public final class ResolveException extends Exception {

	public ResolveException(String message) {
		super(message);
	}

}
