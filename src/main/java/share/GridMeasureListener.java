package share;

/**
 * Told the height given to the app grid when it is first measured.
 */
public interface GridMeasureListener {

	/**
	 * containerHeight is the height measured for the grid.
	 */
	void layoutContent(int containerHeight);
}
