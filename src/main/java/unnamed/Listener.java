/*
 * Listener notified when a Recognizer item is added, updated or removed.
 */
package unnamed;

public interface Listener extends BaseListener {

	public void onItemAdded(Recognizer item);

	public void onItemUpdated(Recognizer item);

	public void onItemRemoved(Recognizer item);
}
