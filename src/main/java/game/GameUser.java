/*
 * A player record stored through Parse, holding an external user id and a display name.
 * loadOrCreate queries by that id. GameUserFindCallback passes the first match, or null, to a
 * GameUserLoader, which either returns the match or calls createUser to save a new record.
 */
package game;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.Serializable;

@ParseClassName("GameUser")
public class GameUser extends ParseObject implements Serializable{
	
	public static void createUser(final String userId, final String userName, final ParseCallback<ParseObject> cb){
		final GameUser newUser = new GameUser();
		
		if(newUser.getString("FacebookId") != null){
			AppInitializer.log("GameUser: "+"Can't Change Id  once set.");
		}else{
			newUser.put("FacebookId", userId);
		}
		
		if(newUser.getString("UserName") != null){
			AppInitializer.log("GameUser: "+"Can't Change User Name once set.");
		}else{
			newUser.put("UserName", userName);
		}
		
		// On success cb gets the saved user; on failure it gets null. Lookup errors also reach cb
		// as null, so a null result covers both cases.
		newUser.saveInBackground(new SaveCallback(){

			@Override
			public final void done(ParseException exception) {
				AppInitializer.log("GameUser: "+"Create New user=  Exception :"+exception );
				if(exception == null){
					cb.done(newUser);
				}else{
					cb.done(null);
				}
				
			}
			
		});
		
	}
	
	
	public static void loadOrCreate(final String userId, final String userName, final ParseCallback<ParseObject> cb){
		final GameUserLoader l = new GameUserLoader(userId, userName, cb);
		//Load user from parse
		ParseQuery<GameUser> query = new ParseQuery<GameUser>("GameUser");
		query.whereEqualTo("FacebookId", userId);
		query.findInBackground(new GameUserFindCallback(l));
	}
	
	@Override
	public String toString(){
		// Renders as "[id,name]", with "null" in place of an unset field.
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(getString("FacebookId")).append(",").append(getString("UserName")).append("]");
		return sb.toString();
	}
	
	

}
