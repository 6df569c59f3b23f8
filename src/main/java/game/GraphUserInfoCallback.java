/*
 * Turns the result of a Graph "me" request into a JSON object with the user's name and id and
 * hands it to the owning helper's shared listener. On any error, missing response or missing user,
 * the listener gets the Response with null JSON instead.
 */
package game;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

final class GraphUserInfoCallback implements Request.GraphUserCallback {
	private FacebookActionHelper owner;	
	GraphUserInfoCallback(FacebookActionHelper _owner){
		owner = _owner;	
	}
	@Override
	public void onCompleted(GraphUser user, Response response) {
		
		new StringBuilder("User Info=> ").append(user).append("   && Response=>").append(response);
		// Only a response without error and with a user builds the object, so the error check
		// inside always stores null here.
		if (response != null && response.getError() == null && user!=null) {
			JSONObject object = JsonHelper.create("error", response.getError() == null ? null : response.getError().toString());
			String name = user.getName();
			try {
				object.put("name",	name);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String id = user.getId();

			try {
				object.put("id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(owner.resultListener!=null){
				owner.resultListener.onGraphResult(response,object);

			}
		}else{ 
			if(owner.resultListener!=null){
				owner.resultListener.onGraphResult(response,null);
			}
		}
	}
}
