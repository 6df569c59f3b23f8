/*
 * Callback contract that takes each event handler, plus separate start and stop signals.
 */
package unnamed;

public interface Callback2 {
	void onEvent(EventHandler event);

	void onStop();
	void onStart();

}
