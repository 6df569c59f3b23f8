/*
 * Last step of the brag chain: after a successful page post it grants 100 coins, unless the action
 * code is 15.
 */
package game;

import android.widget.Toast;

final class CoinRewardListener
	implements StringCallback
{
	final FacebookPostCallback parent;
	private final int actionCode;

	CoinRewardListener (FacebookPostCallback parent, int actionCode)
	{
		this.parent = parent;
		this.actionCode = actionCode;
	}

	@Override
	public final void onResult (String error)
	{
		// Any error text ends the chain with no reward.
		if (error != null)
		{
			return;
		}

		if (actionCode != 15)
		{
			PreferenceStore store = this.parent.brag.owner.gameData.scoreStore;
			// fb_brag is set to 0 and saved before the coins are added.
			store.values.put ("fb_brag", "0");
			PreferenceStore.save (store.storage, store.values);

			// Show toast.
			this.parent.brag.owner.activity.runOnUiThread (new Runnable ()
			{
				@Override
				public final void run ()
				{
					Toast.makeText (parent.brag.owner.activity, "100 coins added.", Toast.LENGTH_SHORT).show ();
				}
			});

			this.parent.brag.owner.gameData.addTotalCoins (100);
		}
	}
}
