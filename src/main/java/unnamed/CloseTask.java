package unnamed;

/**
 * Closes the channel's connection and unregisters the channel from
 * its registry.
 */
final class CloseTask extends EventSourceBase {

    public CloseTask(TtsTransaction owner) {
        super(owner);
    }

    public final void close() {
        // Errors from closing are ignored, and the connection is always cleared before
        // unregistering.
        Channel engine = owner;
        // close the connection synchronously
        if (engine.connection != null) {
            try {
                engine.connection.close();
            } catch (XModeException e) { // ignore errors when closing
            }
            // Cleared so a repeated close skips the connection step.
            engine.connection = null;
        }

        // remove port from registry
        engine.registry.unregister(engine);
    }
}
