/*
 * Runnable subtype that adds no methods, so any Runnable body fits it.
 */
package unnamed;

public interface RunnableTask extends Runnable {
	
}
