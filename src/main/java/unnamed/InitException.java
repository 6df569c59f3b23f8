/*
 * Checked exception that cannot be subclassed and carries only a message string.
 */
package unnamed;

public final class InitException extends Exception {

    public InitException(String s)
    {
        super(s);
    }
}
