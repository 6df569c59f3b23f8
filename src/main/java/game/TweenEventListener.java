package game;

/**
 * Receives the type of a tween event (TweenCallback.BEGIN, END and so on).
 */
public interface TweenEventListener {

    /**
     * Called when a tween event happens.
     *
     * @param type the type of the event
     */
    void onTweenEvent(int type);

}
