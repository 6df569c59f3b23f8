/*
 * A checked exception that carries only a message string.
 */
package unnamed;

public final class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
