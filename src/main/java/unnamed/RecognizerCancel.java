/*
 * On stop, starts and clears any mode on the host, tells the listener the host was removed, then
 * starts the host's cancel listener if it is set.
 */
package unnamed;

final class RecognizerCancel extends BaseCallback
{

    public RecognizerCancel(RecognitionState state)
    {
        super(state);
    }

    @Override
    public final void stop()
    {
        Channel state = host;
        if(state.mode != null)
        {
            try
            {
                state.mode.start();
            }
            catch(XModeException e) { }
            // The mode is cleared even when start throws, so a later stop will not start it again.
            state.mode = null;
        }
        getListener().onItemRemoved(host);
        if(host.cancelListener != null)
            host.cancelListener.start();
    }
}
