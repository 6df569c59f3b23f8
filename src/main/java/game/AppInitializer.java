/*
 * Static entry points for a leaderboard stored through Parse. init registers the two subclasses;
 * callers then load or create a user, load or create that user's score for a leaderboard, save new
 * scores, count higher scores to get a rank, and request top or friend lists. Results arrive
 * asynchronously through the callbacks passed in. A static debug flag, off until enableDebug is
 * called, gates all logging.
 */
package game;

import com.parse.CountCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;

public final class AppInitializer{
	private static boolean debug = false;

	public static void enableDebug(){
		debug = true;
	}

	static void log(String msg){
		if(debug)
			System.out.println("<<==== LeaderBoard ====>> "+ msg);
	}
	
	/**
	 * Run this before the fetch methods so that query results come back as GameScore and GameUser
	 * objects.
	 */
	public static void init(){
		if(debug) System.out.println("<<==== LeaderBoard ====>> "+"Parse Initialize");
		ParseObject.registerSubclass(GameScore.class);
		ParseObject.registerSubclass(GameUser.class);
	}
	
	
	public static void fetchGameUser(final String userId, final String userName, final ParseCallback<ParseObject> cb){	
		if(debug) System.out.println("<<==== LeaderBoard ====>> "+"Parse Game user fetched..");
		// If either argument is null, nothing is loaded and cb is never called.
		if(userId != null && userName != null) GameUser.loadOrCreate(userId, userName, cb);
		else if(debug) System.out.println("<<==== LeaderBoard ====>> "+"FetchGameUser : UserId or UserName can't be null");
	}
	
	
	public static void fetchGameScore(final int leaderBoardId, final GameUser user, int userId, final ParseCallback<ParseObject> cb){
		if(debug) System.out.println("<<==== LeaderBoard ====>> "+"Parse Game Score fetched..."+leaderBoardId+"   "+user);
		if(user == null && debug){
			System.out.println("<<==== LeaderBoard ====>> "+"GameUser can't be null while fetchGameScore");
		}
		GameScore.loadOrCreate(leaderBoardId, user , userId, cb);
	}
	
	public static void updateScore(final GameScore gs, final int score, final SaveCallback cb) {
		if(debug) System.out.println("<<==== LeaderBoard ====>> "+"Parse Score Update.."+score+"   "+gs);
		// A null gs returns without calling cb.
		if(gs == null) {
			if(debug) System.out.println("<<==== LeaderBoard ====>> "+"GameScore can't be null while updateScore");
			return ;
		}
		gs.put("Score", score);
		gs.saveInBackground(cb);
	}
	
	public static void fetchRank(final GameScore gs, final CountCallback cb){
		if(debug) System.out.println("<<==== LeaderBoard ====>> "+"Fetch rank.."+gs);
		if(gs == null){
			if(debug) System.out.println("<<==== LeaderBoard ====>> "+"GameScore can't be null while getting rank");
			return ;
		}
		// Counts strictly higher scores on the same leaderboard. With scores 50, 40, 40 and 30 and
		// gs at 40, the count is 1, so tied entries share a count.
		ParseQuery<GameScore> rankQuery = new ParseQuery<GameScore>("GameScore");
	    rankQuery.whereGreaterThan("Score", gs.getInt("Score"));
		rankQuery.whereEqualTo("LeaderBoardId", gs.getInt("LeaderBoardId"));
		rankQuery.countInBackground(new RankCountCallback(gs, cb));
	}
	
	
	public static void fetchTopScores(final int leaderBoardId, final ItemsListener cb ){
		GameScore.getLeaderBoard(leaderBoardId, cb);		
	}
	
	public static void fetchFriendScores(final int leaderBoardId, final ArrayList friends, final ItemsListener cb){
		// A null or empty list skips the query and never calls cb.
		if(friends != null && friends.size()!=0){
			GameScore.getFriendsScores(leaderBoardId, friends, cb);
		} 
		else if(debug) System.out.println("<<==== LeaderBoard ====>> "+ "Friend list is null of size if 0.");
	}
	
}
