/*
 * Single-method callback that is handed a LoadResult.
 */
package game;

public interface Callback {
	void onResult(LoadResult result);
}
