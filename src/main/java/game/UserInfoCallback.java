package game;

import com.facebook.Response;

import org.json.JSONObject;

public final class UserInfoCallback
	implements GraphCallback
{
	private FacebookManager owner;
	private final AppScoresLoader scoresLoader;

	UserInfoCallback (FacebookManager owner,
		AppScoresLoader scoresLoader)
	{
		this.owner = owner;
		this.scoresLoader = scoresLoader;
	}

	/**
	 * Null responses and Graph errors end here silently; on success only the user id goes on to
	 * AppScoresLoader, which fetches app scores.
	 */
	@Override
	public final void onGraphResult (Response response, JSONObject data)
	{
		if (response == null)
		{
			return;
		}

		String error = (response.getError () == null) ? null : response.getError ().toString ();

		if (error != null)
		{
			return;
		}

		String userId = JsonHelper.getString (data, "id");
		String userDisplayName = JsonHelper.getString (data, "name");

		UserName userName = new UserName (userId, userDisplayName);

 		this.scoresLoader.onResult (userName.userId);
	}
}
