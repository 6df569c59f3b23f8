/*
 * Carries the id, name and final callback from the lookup step to the create step. A null result
 * triggers GameUser.createUser; a found user goes straight to callback.
 */
package game;

import com.parse.ParseObject;

final class GameUserLoader implements ParseCallback<ParseObject>{
		private final String facebookId;
		private final String userName;
		final ParseCallback<ParseObject> callback;
		
		GameUserLoader(String id, String name, ParseCallback<ParseObject> cb){
			this.facebookId = id;
			this.userName = name;
			this.callback = cb;
		}

		@Override
		public final void done(ParseObject parseUser) {
			AppInitializer.log("GameUser: "+"LoadOrCreate=  NeedNew?: "+(parseUser == null));
			if(parseUser == null){
				GameUser.createUser(facebookId, userName, callback);
			} else {
				callback.done(parseUser);
			}
		}
		
	}
