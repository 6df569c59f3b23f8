package game;

import java.io.IOException;

/**
 * Like {@link IOException}, but attached to a {@code SourceLocation}.
 * Appends the location to the message of this exception.
 */
public class LocatedIOException extends IOException {
	
	/**
     * The source location of this exception; may be null
     */
    private SourceLocation location;
    
    /**
     * The cause is attached only when it is non-null, since initCause can be called just once.
     */
    protected LocatedIOException(String msg, SourceLocation loc, NumberFormatException e) {
        super(msg);
        if (e != null) {
        	this.initCause(e);
        }
        this.location = loc;
    }
    
    protected LocatedIOException(String msg, SourceLocation loc) {
        this(msg, loc, null);
    }
	
    /**
     * A null message becomes "N/A". A non-null location is added on a new line as " at
     * <location>".
     */
    @Override
    public String getMessage() {
        String exMessage = super.getMessage();
        if (exMessage == null) {
            exMessage = "N/A";
        }

        SourceLocation loc = location;
        if (loc != null) {
            StringBuilder builder = new StringBuilder(100);
            builder.append(exMessage);

            if (loc != null) {
                builder.append('\n').append(" at ").append(loc.toString());
            }

            exMessage = builder.toString();
        }

        return exMessage;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + getMessage();
    }

}
