/*
 * Finishes the score lookup: UserInfoCallback passes a user id to AppScoresLoader, which requests
 * app scores, and this callback receives that Graph response. With no error it parses the scores
 * into UserNode objects and saves the id under user_id when the screen is not logged in. It then
 * calls requestLeave and setFriends on the screen. A null response or a Graph error is dropped
 * without any call to the screen.
 */
package game;

import com.facebook.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AppScoresCallback
	implements GraphCallback
{
	private FacebookManager owner;
	private final ResourceRef ref;

	AppScoresCallback (FacebookManager owner,
		ResourceRef ref)
	{
		this.owner = owner;
		this.ref = ref;
	}

	@Override
	public final void onGraphResult (Response response, JSONObject data)
	{
		String error = null;
		ArrayList<UserNode> resp = null;

		if (response != null)
		{
			error = (response.getError () == null) ?
				null : response.getError ().toString ();

			if (error == null)
			{
				resp = (response.getError () != null) ?
					null : JsonHelper.Scores.parse (response.getGraphObject ().getInnerJSONObject ());

				// ref.key holds the user id that AppScoresLoader received.
				ImageData imageData = ref.target;
				String userId = ref.key;

				// Remember the user id once.
				if (!ScoreScreen.isLoggedIn (imageData.listener.screen))
				{
					PreferenceStore store = ScoreScreen.getGameData (imageData.listener.screen).scoreStore;
					store.values.put ("user_id", userId);
					// Saving right after the put writes the id through to storage; without it the
					// id would sit only in the in-memory values map.
					PreferenceStore.save (store.storage, store.values);
				}

				// requestLeave runs before setFriends, so the list is handed over after the leave
				// request.
				ScoreScreen.requestLeave (imageData.listener.screen);
				ScoreScreen.setFriends (imageData.listener.screen, resp);
			}
		}
	}
}
