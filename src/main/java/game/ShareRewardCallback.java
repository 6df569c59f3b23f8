/*
 * Handles the result of ShareRunnable's feed post, and any error stops it here. On success with
 * action code 20 it clears fb_share, grants 100 coins and shows a toast on the UI thread. Every
 * successful post then sends an app request with no result callback.
 */
package game;

final class ShareRewardCallback
	implements StringCallback
{
	private ShareRunnable parent;
	private final int actionCode;

	ShareRewardCallback (ShareRunnable parent, int actionCode)
	{
		this.parent = parent;
		this.actionCode = actionCode;
	}

	@Override
	public final void onResult (String error)
	{
		if (error != null)
		{
			return;
		}

		if (this.actionCode == 20)
		{
			PreferenceStore store = this.parent.owner.gameData.scoreStore;
			store.values.put ("fb_share", "0");
			PreferenceStore.save (store.storage, store.values);
			this.parent.owner.gameData.addTotalCoins (100);

			// Show toast.
			ActivityHelper helper  = ActivityHelper.getInstance (this.parent.owner.activity);
			helper.activity.runOnUiThread (new ToastRunnable (helper.activity, "100 coins added."));
		}

		this.parent.owner.sendAppRequest ("Harbor Control", "Checkout this new interesting game. Its fun and challenging play it.", null);
	}
}
