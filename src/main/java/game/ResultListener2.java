/*
 * A callback that receives a result as a single string.
 */
package game;

public interface ResultListener2 {

	void onResult(String dUID);
}
