/*
 * Sends an app request through FacebookManager with a FriendsListCallback, which hands the
 * returned friend ids to the given InviteRewardScreen.
 */
package game;

final class FriendsInviteRunnable
	implements Runnable
{
	private FacebookManager owner;
	private final InviteRewardScreen screen;

	FriendsInviteRunnable (FacebookManager owner, InviteRewardScreen screen)
	{
		this.owner = owner;
		this.screen = screen;
	}
	
	@Override
	public final void run ()
	{
		this.owner.sendAppRequest ("Harbor Control", "Share it with your friend", new FriendsListCallback (this, screen));
	}
}
