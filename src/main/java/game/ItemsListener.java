/*
 * Callback interface that receives a list of GameScore items through onItems.
 */
package game;

import java.util.List;

public interface ItemsListener {
    public void onItems(List<GameScore> items);
}
