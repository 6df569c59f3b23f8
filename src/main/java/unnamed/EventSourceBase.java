/*
 * Base event source tied to a TtsTransaction: each event is wrapped in a TransactionEvent and
 * dispatched on the owning transaction, and the lifecycle hooks do nothing unless overridden.
 */
package unnamed;

abstract class EventSourceBase extends EventSource implements Lifecycle {
    protected final TtsTransaction owner;

    public EventSourceBase(TtsTransaction host) {
        super(host);
        this.owner = host;
    }

    /**
     * The cast throws ClassCastException if the owner's session is not a SilentTransaction.
     */
    protected final SilentTransaction getSession() {
        return (SilentTransaction) this.owner.session;
    }

    @Override
    protected final void onEvent(int type, String data, String data2) {
        this.owner.dispatch(new TransactionEvent(this.owner, type, data, data2));
    }

    @Override
    public void begin() {
    }

    @Override
    public void end() {
    }

    @Override
    public void dispose() {
    }
}
