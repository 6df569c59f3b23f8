/*
 * Posts a fixed share message, picture and store link to the feed through FacebookManager. The
 * action code goes to ShareRewardCallback, which decides on the coin reward.
 */
package game;

final class ShareRunnable
	implements Runnable
{
	final FacebookManager owner;
	private final int actionCode;

	ShareRunnable (FacebookManager owner, int actionCode)
	{
		this.owner = owner;
		this.actionCode = actionCode;
	}

	@Override
	public final void run ()
	{
		owner.postFeed ("Harbor Control", "Checkout this new interesting game. Its fun and challenging play it.", "https://images.example/harborcontrol/icon.png", "http://market.android.com/search?q=pname:com.example.harborcontrol", "Fun & addictive Harbor Control.", "Dock ships successfully and guide them out avoiding collision.", new ShareRewardCallback (this, this.actionCode));
	}
}
