/*
 * Holds one FriendsRunnable listener, set at construction and publicly replaceable.
 */
package game;

public final class ImageData {

    public FriendsRunnable listener;

    public ImageData(FriendsRunnable l) {
        listener = l;
    }
}
