package game;

/**
 * Adds only a listener to Request2; the listener is stored here, not passed to super.
 */
public final class BeatenPlayer extends Request2 {
    private PlayerListener listener;
    public BeatenPlayer(String id, String msg, PlayerListener listener, String data, UserName sender, UserName receiver, AppDetails app) {
        super(id, msg, data, sender, receiver, app);
        this.listener = listener;
    }
}
