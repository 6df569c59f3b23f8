/*
 * Passes the friend id list unchanged to InviteRewardScreen.onStringsReady, so the screen decides
 * what an empty list means.
 */
package game;

import java.util.ArrayList;

final class FriendsListCallback
	implements StringListCallback
{
	private FriendsInviteRunnable parent;
	private final InviteRewardScreen screen;
	
	FriendsListCallback (FriendsInviteRunnable parent, InviteRewardScreen screen)
	{
		this.parent = parent;
		this.screen = screen;
	}
	
	@Override
	public final void onStringsReady (ArrayList<String> friendFBIDs)
	{
		screen.onStringsReady (friendFBIDs);
	}
}
