/*
 * Holds an update notice read from JSON. parse copies the keys dmsg, vc, nTitle, nMsg and nu into
 * the message, version code, notification title and text, and next-update value, and toString
 * prints them on labeled lines. A null input leaves the fields untouched, so the no-argument
 * constructor yields zeros and nulls. A missing or mistyped key makes parse stop at that key,
 * keeping the values it has already read.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateMessage
{
	public int libVersionCode;

	public int nextUpdate;

	String updateMessage;
	String notificationTitle;
	String notificationMessage;

	public UpdateMessage()
	{
		this((byte) 0);
	}

	private UpdateMessage(final byte ignored)
	{
		parse(null);
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb=new StringBuilder();
		sb.append("Update Message : ").append(updateMessage);
		sb.append(" \nLibVersion Code : ").append(libVersionCode);
		sb.append(" \nNotification Title : ").append(notificationTitle);
		sb.append("\nNotification Message : ").append(notificationMessage);
		sb.append("\nNext Update : ").append(nextUpdate);
		return sb.toString();
	}

	public final void parse(final String message)
	{
		if (message==null)
		{
			return;
		}
		try
		{
			final JSONObject jsonObject=new JSONObject(message);

			this.updateMessage=jsonObject.getString("dmsg");
			this.libVersionCode=jsonObject.getInt("vc");
			this.notificationTitle=jsonObject.getString("nTitle");
			this.notificationMessage=jsonObject.getString("nMsg");
			this.nextUpdate=jsonObject.getInt("nu");
		}
		catch (final JSONException e)
		{
			return;
		}
	}
}
