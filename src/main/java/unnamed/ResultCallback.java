/*
 * Callback for delivered text and for completion of the result.
 */
package unnamed;

public interface ResultCallback {
	void onText(String text);
	
	void onComplete();
}
