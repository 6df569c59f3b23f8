/*
 * Checked exception type that can be built with or without a detail message.
 */
package game;

public final class ChartboostException extends Exception
{
    public ChartboostException() {
        super();
    }
    
    public ChartboostException(final String msg) {
        super(msg);
    }
}
