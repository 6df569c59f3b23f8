package game;

/**
 * The activity's part in the offer dialogs: the daily reward, and play paused and resumed while a
 * dialog is open.
 */
public interface ActivityEventListener {
    /**
     * Each method takes no arguments and returns nothing; a call only signals the event.
     */
    void showOffersDialog();

    void onPlayStarted();

    void onPlayResumed();

    void onPlayStopped();

    void onPlayFinished();
}
