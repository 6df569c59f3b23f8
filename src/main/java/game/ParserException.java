/*
 * Exception for parse failures, built on ProcessingException with an optional source location and,
 * in one form, a number-format root cause kept as the cause.
 */
package game;

public final class ParserException extends ProcessingException {

	// Constructors
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

	public ParserException(final String msg, final SourceLocation loc) {
		super(msg, loc);
	}

	public ParserException(final String msg) {
		// The cast selects the superclass constructor that takes a location, so that null is
		// passed as no location.
		super(msg, (SourceLocation) null);
	}

	public ParserException(final String msg, final SourceLocation loc, final NumberFormatException rootCause) {
		super(msg, loc, rootCause);
	}
}
