package game;

/**
 * Receives the position of the item the user picked.
 */
public interface SelectionListener {

    /**
     * Called when an item is selected.
     *
     * @param position the position of the selected item
     */
    void onSelect(int position);

}
