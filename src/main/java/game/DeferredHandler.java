/*
 * Holds messages in a list until attachLooper creates the real Handler on its calling thread and
 * replays them in order; later sends go straight through. Both methods are synchronized, so no
 * send slips between replay and switch.
 */
package game;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class DeferredHandler extends Handler
{
	private Handler runtimeHandler;
	private final ArrayList<PendingMessage> pendingMessages = new ArrayList<PendingMessage>();

	@Override
	public final synchronized boolean sendMessageAtTime(Message message, long uptimeMillis) 
	{
		boolean result = true;
		if (runtimeHandler == null)
		{
            pendingMessages.add(new PendingMessage(message,uptimeMillis));
			result = true;
		}
		else
		{
			// Once attached, a message whose looper thread has died is dropped while true is still
			// returned.
			if (runtimeHandler.getLooper().getThread().isAlive())
				result = runtimeHandler.sendMessageAtTime(message, uptimeMillis);
		}
		return result;
    }

	/**
     * Creates the handler on the calling thread and sends it the messages queued so far.
	 */
	public final synchronized void attachLooper()
	{
		runtimeHandler = new Handler();
		if (pendingMessages.size() > 0)
		{
			for (PendingMessage pending : pendingMessages)
			{
				runtimeHandler.sendMessageAtTime(pending.message, pending.time);
			}
			pendingMessages.clear();
		}
	}

	final class PendingMessage
	{
		final Message message;
		final long time;
		
		PendingMessage(Message message, long time) 
		{
			this.message = message;
			this.time = time;
		}	
	}


}
