/*
 * Listener told when a Recognizer has a result, extending BaseListener.
 */
package unnamed;

public interface ResultListener extends BaseListener {
	void onResult(Recognizer recognizer);
}
