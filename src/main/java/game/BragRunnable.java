/*
 * Builds a brag message from the stored score and posts it to the feed through FacebookManager.
 * FacebookPostCallback handles the result and carries the action code on.
 */
package game;

final class BragRunnable
	implements Runnable
{
	final FacebookManager owner;
	private final int actionCode;

	BragRunnable (FacebookManager owner, int actionCode)
	{
		this.owner = owner;
		this.actionCode = actionCode;
	}

	@Override
	public final void run ()
	{
		GameData gameData = this.owner.gameData;
		int currentLevel = Integer.parseInt (this.owner.gameData.scoreStore.getValue (null, "1"));
		String pictureURL = "https://images.example/harborcontrol/icon.png";
		String link = "http://market.android.com/search?q=pname:com.example.harborcontrol";
		String title = "Harbor Control";
		String caption = "";
		String description = "Dock ships successfully and guide them out avoiding collision.";
		String score = "I challenge to beat my score: " +
				Integer.parseInt (gameData
				.scoreStore.getValue (String.valueOf (currentLevel), "0"));

		FacebookPostCallback callback = new FacebookPostCallback (this, this.actionCode);

		this.owner.postFeed (title, caption, pictureURL, link, score, description, callback);
	}
}
