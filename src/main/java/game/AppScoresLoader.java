/*
 * Takes a user id delivered as a string result and starts the GET_APP_SCORES action, sending the
 * app id from resources under APP_ID. The id and the image data travel in a ResourceRef that
 * AppScoresCallback reads back as key and target.
 */
package game;

import android.os.Bundle;

import com.dalnotix.harborcontrol_43597887.R;

public final class AppScoresLoader
	implements StringCallback
{
	private FacebookManager owner;
	private final ImageData imageData;

	AppScoresLoader (FacebookManager owner,
		ImageData imageData)
	{
		this.owner = owner;
		this.imageData = imageData;
	}

	@Override
	public final void onResult (String result)
	{
		FacebookManager store = this.owner;
		String appID = this.owner.activity.getResources ().getString (R.string.app_id);
		ResourceRef ref = new ResourceRef (this, this.imageData, result);
		SessionHolder session = store.session;

		GraphCallback callback = new AppScoresCallback (store, ref);
		Bundle params = new Bundle ();

		params.putString ("APP_ID", appID);
		session.facebook.startAction (FacebookActionHelper.PendingAction.GET_APP_SCORES, params, callback);
	}
}
