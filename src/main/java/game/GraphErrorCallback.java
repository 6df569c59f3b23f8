/*
 * Adapts a Graph response to a StringCallback: the callback gets the error text, or null on
 * success. A null response never reaches the callback, so that chain stops silently.
 */
package game;

import com.facebook.Response;

import org.json.JSONObject;

public final class GraphErrorCallback
	implements GraphCallback
{
	private FacebookManager owner;
	private final StringCallback callback;

	GraphErrorCallback (FacebookManager owner,
		StringCallback l)
	{
		this.owner = owner;
		callback = l;
	}

	@Override
	public final void onGraphResult (Response response, JSONObject data)
	{
		String error = null;
		if (response != null)
		{
			error = (response.getError () == null) ?
				null : response.getError ().toString ();

			callback.onResult (error);
		}
	}
}
