package game;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

final class GameUserFindCallback extends FindCallback<GameUser>{
	
	private final GameUserLoader loader ;
	
	GameUserFindCallback(GameUserLoader l){
		loader = l;
	}

	/**
	 * Null and empty results become null, so the loader creates the user; an error reaches the
	 * callback as null, with nothing created. With duplicate ids only the first match is used.
	 */
	@Override
	public final void done(List<GameUser> list, ParseException exception) {
		AppInitializer.log("GameUser: "+"Load= Exception : "+exception+"   List of Object: "+list);
		if(exception == null && list != null && list.size() !=0) {
			loader.done(list.get(0));
		} else if (exception != null) {
			loader.callback.done(null);
		} else {
			loader.done(null);
		}
	}

}
