package game;

/**
 * Adds only a listener to Request2; the listener is stored here, not passed to super.
 */
public final class BeatenPlayer extends Request2 {
    private PlayerListener listener;
    public BeatenPlayer(String applicationId, String instanceId, PlayerListener listener, String pendingId, UserName player, UserName opponent, AppDetails app) {
        super(applicationId, instanceId, pendingId, player, opponent, app);
        this.listener = listener;
    }
}
