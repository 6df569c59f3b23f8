/*
 * Joins the event handler and recognizer roles, redeclares cancel and adds finish.
 */
package unnamed;

public interface StoppableListener extends EventHandler, Recognizer {

	@Override
	void cancel();

	void finish();

}
