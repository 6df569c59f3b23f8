package game;

import unnamed.LooperThread;

/**
 * Loads the bitmap on this thread from the buffer's text and hands the result to the listener on
 * the same thread.
 */
public final class ReplyThread extends Thread 
{
	private final ReplyListener$6 listener; private final StringBuffer sb;
	  
	public ReplyThread(ReplyListener$6 listener, StringBuffer in) 
	{
		super(); this.listener = listener; this.sb = in;
	}

	@Override
	public final void run() 
    {
		// Five redirects at most, the bound that HTTP/1.1 named to catch redirect loops.
		listener.onResult(LooperThread.PendingPost.loadBitmap(sb.toString(), 5));
	}
}
