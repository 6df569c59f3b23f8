package game;

import android.os.Handler;

/**
 * Superclass for every Request Type implementation.
 * 
 */
public abstract class AbstractRequest<ResultType> extends unnamed.HandlerBase
{
	/**
	 * Set when startRunnable runs; the constructor posts it to the event thread ahead of anything
	 * execute(), cancel() and dispose() post, so they find it set.
	 */
	RecordingCallback request;
	final AppContext session;
	public float progress;
	public final Object progressLock;
	private String cacheKey = null;

	public AbstractRequest(AppContext speechKit, final String recognitionType, final String locale,
                           Handler handler)
	{
		// The handler goes to the base class.
		super(handler);

		this.session = speechKit;

		this.progress = 0;
        this.progressLock = new Object();

        // mode is fixed at 1, so createRequest always gets dictation true and action false here.
        startRunnable = new Runnable() {
            private int mode = 1;

            @Override
            public void run() {
                request = createRequest(session.context, recognitionType, (mode == 1), (mode == 2), locale,
                        new unnamed.Utils(AbstractRequest.this));
            }
        };
        unnamed.MainThread.post(startRunnable);

	}

	/**
	 * Creates the callback that carries out this request.
	 *
	 * @return A new request callback.
	 */
	protected abstract RecordingCallback createRequest(
			unnamed.SpeechKitContext context, String command, boolean dictation, boolean action, String locale,
			unnamed.Utils startHandler);

	/**
	 * Start this request and return immediately.
	 */
	public final void execute()
	{
		// Make sure the session has been initialized
		// The initialized flag is read under the shared init lock, so a check made during session
		// setup sees a consistent value.
		synchronized (AppContext.initLock)
		{
			if (!session.initialized)
			{
				AppContext.reportNotInitialized();
			}
		}

		// Execute on the event thread.
		unnamed.MainThread.post(new Runnable() {
			@Override
			public void run() {
				request.start();
			}
		});
	}

	/**
	 * Cancels the active transaction of the request, if there is one.
	 */
	public final void cancel()
	{
		// Make sure the session has been initialized
		synchronized (AppContext.initLock)
		{
			if (!session.initialized)
			{
				AppContext.reportNotInitialized();
			}
		}

		// Execute on the event thread.
		unnamed.MainThread.post(new Runnable() {
			@Override
			public void run() {
				RequestCallback callback = request;
				// Cancelling is skipped when no transaction is active.
				if (callback.transaction != null) {
					callback.transaction.cancel();
				}
			}
		});
	}

	/**
	 * Disposes the active transaction of the request, if there is one.
	 */
	public final void dispose()
	{
		synchronized (AppContext.initLock)
		{
			if (!session.initialized)
			{
				AppContext.reportNotInitialized();
			}
		}

		unnamed.MainThread.post(new Runnable() {
			@Override
			public void run() {
				RequestCallback callback = request;
				if (callback.transaction != null) {
					callback.transaction.dispose();
					// The reference is cleared after disposal, so a second dispose() finds no
					// transaction and does nothing.
					callback.transaction = null;
				}
			}
		});
	}

	public final float getProgress()
	{
		// Readers take progressLock; writers of progress are expected to hold the same lock.
		synchronized (progressLock)
		{
			return this.progress;
		}
	}

    Runnable startRunnable;
}
