/*
 * Runs after BragRunnable's feed post. On success it logs a Flurry event chosen by the action
 * code, rebuilds the same score message and posts it to a page with the POST_ON_PAGE action.
 * GraphErrorCallback turns that response into an error string for CoinRewardListener, which grants
 * the reward. An error from the feed post stops everything here.
 */
package game;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;

final class FacebookPostCallback
	implements StringCallback
{
	final BragRunnable brag;
	private final int actionCode;

	FacebookPostCallback (BragRunnable brag, int actionCode)
	{
		this.brag = brag;
		this.actionCode = actionCode;
	}

	@Override
	public final void onResult (String error)
	{
		if (error != null)
		{
			return;
		}

		// Code 15 logs gameover_brag_login; every other code logs earn_brag.
		if (this.actionCode == 15)
		{
			FlurryAgent.logEvent ("gameover_brag_login");
		}
		else
		{
			FlurryAgent.logEvent ("earn_brag");
		}


		FacebookManager owner = this.brag.owner;

		GameData gameData = this.brag.owner.gameData;
		// Same lookup as BragRunnable: the level comes from the null key (default 1) and the score
		// from that level's key (default 0).
		int currentLevel = Integer.parseInt (this.brag.owner.gameData
			.scoreStore.getValue (null, "1"));
		String score = "I challenge to beat my score: " +
			Integer.parseInt (gameData
			.scoreStore.getValue (String.valueOf (currentLevel), "0"));

		// The action code is passed on, so CoinRewardListener can skip the reward for code 15.
		CoinRewardListener listener = new CoinRewardListener (this, this.actionCode);

		SessionHolder session = owner.session;

		GraphCallback callback = new GraphErrorCallback (owner, listener);
		Bundle params = new Bundle ();

		params.putString ("name", "harborstudio");
		params.putString ("picture", "https://images.example/harborcontrol/icon.png");
		params.putString ("link", "http://market.android.com/search?q=pname:com.example.harborcontrol");
		params.putString ("caption", "Fun & addictive Harbor Control.");
		params.putString ("description", "Dock ships successfully and guide them out avoiding collision.");
		// message carries the challenge text; the other keys describe the attached picture and
		// store link.
		params.putString ("message", score);

		session.facebook.startAction (FacebookActionHelper.PendingAction.POST_ON_PAGE, params, callback);
	}
}
