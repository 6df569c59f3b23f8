/*
 * Keeps one player's score per leaderboard in the Parse class GameScore and runs queries on it.
 * loadOrCreate looks up the user's record on a leaderboard and passes the first match through
 * FirstResultCallback to LoadOrCreateHandler, which calls createScore when there is none. Each
 * outcome reaches the caller's callback, with null standing for failure. getLeaderBoard and
 * getFriendsScores return a leaderboard's records, highest score first.
 */
package game;

import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ParseClassName("GameScore")
public class GameScore extends ParseObject implements Serializable
{
	static void log(String message)
	{
		AppInitializer.log("GameScore : " + message);
	}

	public static void createScore(int leaderBoardId, final GameUser user, int score, final ParseCallback<ParseObject> handler)
	{
		// The object is new, so getInt gives 0 and get and getString give null for its unset keys,
		// and each guarded put below runs.
		GameScore created = new GameScore();

		// 1. LeaderBoard id

		if (created.getInt("LeaderBoardId") != 0)
		{
			log("Can't change LeaderBoard Id.");
			
		} else  {
			
			created.put("LeaderBoardId", leaderBoardId); 
		}

		// 2. User
		
		if (created.get("User") != null)
		{
			log("Can't change user once set.");
			
		} else  {

			created.put("User", user); 
		}

		// 3. Score

		created.put("Score", score);

		// 4. FacebookId

		final String id = user.getString("FacebookId");
		
		if (created.getString("FacebookId") != null)
		{
			log("Can't Change Id  once set.");

		} else {

			// The user's FacebookId is copied onto the score so that getFriendsScores can filter
			// on it without reading the user.
			created.put("FacebookId", id);
		}
		
		// Save..
		
		created.saveInBackground(new SaveCallback()
		{
			@Override
			public void done(ParseException e)
			{
				log("CreateNew=> Exception: " + e); 
				
				if (e != null)
				{
					// A failed save reports null, the same value a caller of loadOrCreate gets for
					// a failed query.
					handler.done(null);
					
				} else {
					
					handler.done(created);
				}
			}
		});
	}

	public static void loadOrCreate(int leaderBoardId, 
			GameUser user, 
			int score, 
			final ParseCallback<ParseObject> handler)
	{
		// score is used only when a record has to be created; a found record is handed back with
		// its stored score unchanged.
		LoadOrCreateHandler loadHandler = new LoadOrCreateHandler(
				leaderBoardId, 
				user, score, handler);

		// Load..

		ParseQuery<GameScore> query = new ParseQuery<GameScore>("GameScore");
		query.whereEqualTo("User", user);
		query.whereEqualTo("LeaderBoardId", leaderBoardId);
		// include fetches the User pointer along with each result, so the returned score's User
		// fields are filled in.
		query.include("User");

		query.findInBackground(new FirstResultCallback(loadHandler));
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("{").append(getInt("LeaderBoardId")).append(",");
		// Example output: {3,<user's toString>,120} for leaderboard 3 and score 120.
		buffer.append((GameUser)get("User")).append(",").append(getInt("Score")).append("}");
		return buffer.toString();
	}

	/* Other Queries */
	
	public static void getLeaderBoard(int leadBoardId, final ItemsListener callback)
	{
		ParseQuery<GameScore> query = new ParseQuery<GameScore>("GameScore");
		query.whereEqualTo("LeaderBoardId", leadBoardId);
		// Descending order puts the highest score first.
		query.addDescendingOrder("Score");
		query.include("User");
		query.findInBackground(new FindCallback<GameScore>()
				{
					@Override
					public void done(List<GameScore> list, ParseException e)
			{
				log("LeaderBoard=> Exception: " + e +"List: "+ list);
				          
				if (e != null 
						|| list == null 
						|| list.size() == 0)
				{
					// An empty leaderboard and a failed query both reach the listener as null, so
					// it can't tell them apart.
					callback.onItems(null);

				} else {

					callback.onItems(list);
				}
			}
		});
	}

	public static void getFriendsScores(int leadBoardId, ArrayList facebookIds, final ItemsListener callback)
	{
		ParseQuery<GameScore> query = new ParseQuery<GameScore>("GameScore");
		query.whereEqualTo("LeaderBoardId", leadBoardId);
		query.addDescendingOrder("Score");
		query.include("User");
		// Only scores whose FacebookId is in the given list are kept, together with the
		// constraints above.
		query.whereContainedIn("FacebookId", facebookIds);
		query.findInBackground(new FindCallback<GameScore>()
		{
			@Override
			public void done(List<GameScore> scores, ParseException e)
			{
				if (e != null 
						|| scores == null 
						|| scores.size() == 0)
				{
					callback.onItems(null);
					
				} else {
					
					callback.onItems(scores);
				}
			}
		});
	}
}
