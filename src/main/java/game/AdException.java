package game;

import android.util.AndroidRuntimeException;

/**
 * This class extens {@link AndroidRuntimeException} in order to show
 * a string as trace in-case this comes up.
 */
final class AdException extends AndroidRuntimeException {
    /**
     * Create an ad exception message.
     *
     * @param message the message string to show
     */
    public AdException(String message) {
        // Unchecked, so callers need not declare it.
        super(message);
    }
}
