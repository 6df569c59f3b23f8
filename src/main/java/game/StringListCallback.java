/*
 * Callback that receives a list of strings once they are ready.
 */
package game;

import java.util.ArrayList;

public interface StringListCallback {
    public void onStringsReady(ArrayList<String> strings);
}
