/*
 * An exception that logs its message and cause under the SpeechKit tag as soon as it is
 * constructed.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

public final class LoggedException extends Exception {
    public LoggedException(String details, Exception e) {
        super(details);
        Log.e("SpeechKit", LogMessages.format(this, details), e);
    }
}
