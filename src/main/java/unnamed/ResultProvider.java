/*
 * Consumes response messages, reporting whether each was handled, and exposes a typed result.
 */
package unnamed;

public interface ResultProvider<T> {
	T getResult();
	boolean handle(ResponseMessage message);
}
