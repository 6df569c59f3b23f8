/*
 * Runs Facebook SDK actions chosen by a PendingAction value: startAction stores the action, its
 * Bundle arguments and a listener, and performPendingAction checks for an open session and the
 * needed permissions before executeAction dispatches. Graph requests report back through
 * onCompleted, while dialogs, the batch delete and the user-info lookup build their own JSON
 * result for the same listener. Results arrive either as a Response with null JSON or as null
 * Response with a JSONObject. The pending action stays set until it actually runs, so
 * performPendingAction can be called again after login or a permission grant.
 */
package game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookActionHelper implements Request.Callback {
	/**
	 * Static, so it is shared by every helper instance and the last startAction call decides who
	 * receives all later results, including those of requests still in flight.
	 */
	public static   GraphCallback	    resultListener;	
	private  Activity	        activity;	
	
	public  PendingAction pendingAction;
	public Bundle actionData;	

	private final String          feedPath           = "/me/feed";
	private  SessionHolder        sessionListener = null;
	private PendingState          pendingState       = PendingState.NONE_OR_POSTING;
	private boolean               postInProgress     = false;
	private final String          pendingActionKey   = "KeyPendingAction";
	private final String          bundleDataKey      = "KeyBundleData";

	public enum PendingAction {
		NONE , POST_STATUS , POST_FEED , POST_ON_PAGE ,SAVE_SCORE, GET_MY_SCORE, GET_APP_SCORES, INVITE_FRIEND, READ_REQUEST, DELETE_REQUEST, SEND_REQUEST, SEND_REQUEST_TO_USER, SEND_HELP, SEND_REPLY_REQUEST, SEND_REPLY_ASKFOR, DELETE_ALL_REQUEST, LIKE_PAGE, GET_USER_INFO, POST_ACHIVEMENT
	}

	enum PendingState { 
		LOG_IN , ASKING_PERMISSIONS , NONE_OR_POSTING
	}

	public  FacebookActionHelper(Activity act,SessionHolder sessionListener){
		this.activity        = act;
		this.sessionListener = sessionListener;
		this.postInProgress = false;
		this.pendingAction  = PendingAction.NONE;
		this.actionData     = new Bundle();    
	}

	public void startAction(PendingAction pendingA, Bundle bundle,GraphCallback listener) {
		waitingForSession = false;
		pendingAction     = pendingA;
		actionData        = bundle;
		resultListener   = listener;
		performPendingAction();
	}

	public void performPendingAction() {
		
		// NONE is what executeAction leaves behind, so repeated calls after a finished action do
		// nothing until startAction sets a new one.
		if(pendingAction == null || pendingAction == PendingAction.NONE){
			return;
		}

		final Session session = Session.getActiveSession();
		// The listener gets an error object and the session holder is asked to recover;
		// pendingAction is kept, so calling this method again once a session is open resumes the
		// same action.
		if(session == null || !session.isOpened()){
			if(resultListener!=null){
				JSONObject object = JsonHelper.create("error", "In Valid Session.");
				resultListener.onGraphResult(null, object);
			}
			waitingForSession = true;
			sessionListener.onInvalidSession();
			return;
		}

		// Nothing runs here after permissions are requested; the action remains pending and needs
		// another performPendingAction call to go ahead.
		if (!hasAllPermissions()) {
			requestNewPermissions();
			return;
		}
		executeAction();
	}

	private void requestNewPermissions() {
		List<String> permissions = buildPermissionList();
		Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(activity, permissions);

		permissionRequest.setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if(exception !=null){
					activity.runOnUiThread(new ToastRunnable(activity, exception.toString())); 
				}else{
					
					activity.runOnUiThread(new ToastRunnable(activity, "no exception : "+session.isPermissionGranted("public_profile")+"  "+state)); 
				}
			}
		});

		// The list built for the current action is asked for as publish permissions on the active
		// session.
		Session.getActiveSession().requestNewPublishPermissions(permissionRequest);
	}

	private void executeAction() {
		switch (pendingAction) {
		case POST_STATUS:
			Request.newStatusUpdateRequest(Session.getActiveSession(), actionData.getString("message"), this).executeAsync();
			break;

		case POST_FEED:
			new Request(Session.getActiveSession(), feedPath , actionData, HttpMethod.POST, this).executeAsync();

			break;
		case POST_ON_PAGE:
			new Request(Session.getActiveSession(), "YOUR_PAGE_ID/feed/" , actionData, HttpMethod.POST, this).executeAsync();

			break;
		case SAVE_SCORE:
			new Request(Session.getActiveSession(), "/me/scores" , actionData, HttpMethod.POST, this).executeAsync();

			break;
		case GET_MY_SCORE:
			new Request(Session.getActiveSession(), "/me/scores", null, HttpMethod.GET, this).executeAsync();

			break;
		case GET_APP_SCORES:
			fetchAppScores();
			break;
		case INVITE_FRIEND:
			showRequestsDialog();
			break;
		case READ_REQUEST:
			new Request(Session.getActiveSession(), "/me/apprequests", null, HttpMethod.GET, this).executeAsync();			
			break;
		case DELETE_REQUEST:
			deleteRequest();
			break;
		case SEND_REQUEST:
			showRequestsDialog();
			break;
		case SEND_REQUEST_TO_USER:
			logAppRequests();
			break;
		case SEND_HELP:
			showRequestsDialog();
			break;
		case SEND_REPLY_REQUEST:
			showRequestsDialog();
			break;
		case SEND_REPLY_ASKFOR:
			showRequestsDialog();
			break;
		case DELETE_ALL_REQUEST:
			deleteRequests();
			break;

		case LIKE_PAGE:
			String url = "http://www.facebook.com/plugins/likebox.php?href=https%3A%2F%2Fwww.facebook.com%2Fexamplestudio&width=200&height=590&colorscheme=dark&show_faces=true&header=true&stream=true&show_border=true&appId=YOUR_APP_ID";
			new WebDialog(activity, url).show();
			break;
		case GET_USER_INFO:
			Request.newMeRequest(Session.getActiveSession(), new GraphUserInfoCallback(this)).executeAsync();
			break;
		case POST_ACHIVEMENT:
			Request request = new Request(Session.getActiveSession(), "/me/achievements", actionData, HttpMethod.POST, this);
			request.executeAsync();
			break;

		default:
			break;
		}
		// Reset after every dispatch, including the cases that only open a dialog, so each stored
		// action runs at most once.
		pendingAction = PendingAction.NONE;
	}

	/**
	 * Stops at the first permission not granted; an empty list, as for LIKE_PAGE, counts as fully
	 * granted.
	 */
	private boolean hasAllPermissions() {
		List<String> permList = buildPermissionList();
		boolean has           = true;

		for(int i=0;i<permList.size();i++){
			String perm = permList.get(i);
			boolean hasPerm = Session.getActiveSession().isPermissionGranted(perm);
			if(!hasPerm){
				has = false;
				break;
			}
		}
		return has;
	}

	@Override
	public void onCompleted(Response response) {
		if(resultListener!=null){
			resultListener.onGraphResult(response, null);
		}
	}


	private void fetchAppScores() {
		// The Graph path is the stored app id plus "/scores", e.g. "123" gives "123/scores".
		String string = actionData.getString("APP_ID");
		string+="/scores";
		new Request(Session.getActiveSession(), string, null, HttpMethod.GET, this).executeAsync();
	}

	private void deleteRequest() {
		// Deletes one request by id, e.g. requestid "42" becomes a DELETE on "/42".
		Request deleteRequest = new Request(Session.getActiveSession(), "/"+actionData.getString("requestid"), null, HttpMethod.DELETE, this);
		deleteRequest.executeAsync();
	}

	private void logAppRequests() {
		Log.i("facebook", "/"+actionData.getString("userid")+"/apprequests");
		showRequestsDialog();
	}

	private void deleteRequests() {
		// Expects "requestid" to hold a string array here, unlike the single string deleteRequest
		// reads.
		String[] requestIDs = actionData.getStringArray("requestid");
		Request[] reqArray = new Request[requestIDs.length];
		for(int i=0; i<requestIDs.length; i++) {
			// Each delete has no callback of its own; only the batch callback below reports, once,
			// after all of them finish.
			reqArray[i] =  new Request(Session.getActiveSession(), "/"+requestIDs[i], null, HttpMethod.DELETE, null);
		}
		RequestBatch batch = new RequestBatch(reqArray);

		batch.addCallback(new RequestBatch.Callback() {
			@Override
			public void onBatchCompleted(RequestBatch batch) {
				JSONObject object = new JSONObject();
				try {
					// org.json drops a key put with a null value, so the listener receives an
					// empty object whatever the individual deletes returned.
					object.put("error", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(resultListener!=null){
					resultListener.onGraphResult(null, object);
				}
			}
		});
		batch.executeAsync();
	}

	private void showRequestsDialog(){
		WebDialog.RequestsDialogBuilder reqBuilder = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), actionData);
		reqBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				try {
					JSONObject object = new JSONObject();
					// The "error" key is present only when the dialog failed, since org.json drops
					// null values.
					object.put("error", error == null ? null : error.toString());
					// Completion is judged by the returned "request" id alone; a cancelled dialog
					// or null values give completed false.
					if(values != null && values.getString("request") != null) {
						object.put("completed", true);
					} else {
						object.put("completed", false);
					}
					if(values != null) {
						Set<String> actionSet = values.keySet();
						for(String key : actionSet) {
							// Every returned key is copied as is and can overwrite "completed" or
							// "error" if the dialog returns keys of the same name.
							object.put(key, values.get(key));
						}
					}
					if(resultListener!=null){
						resultListener.onGraphResult(null, object);
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		WebDialog reqDialog = reqBuilder.build();
		reqDialog.show();
	}

	/**
	 * All actions except LIKE_PAGE need "public_profile"; LIKE_PAGE and NONE yield an empty list.
	 */
	private ArrayList buildPermissionList() {
		ArrayList permList = new ArrayList();

		switch (pendingAction) {
		case POST_STATUS:
			permList.add("public_profile");
			break;

		case POST_FEED:
			permList.add("public_profile");
			break;
		case POST_ON_PAGE:
			permList.add("public_profile");
			break;
		case SAVE_SCORE:
			permList.add("public_profile");
			break;
		case POST_ACHIVEMENT:
			permList.add("public_profile");
			break;
		case GET_MY_SCORE:
			permList.add("public_profile");
			break;
		case GET_APP_SCORES:
			permList.add("public_profile");
			break;
		case INVITE_FRIEND:
			permList.add("public_profile");
			break;
		case READ_REQUEST:
			permList.add("public_profile");
			break;
		case DELETE_REQUEST:
			permList.add("public_profile");
			break;
		case SEND_REQUEST:
			permList.add("public_profile");
			break;
		case SEND_REQUEST_TO_USER:
			permList.add("public_profile");
			break;
		case SEND_HELP:
			permList.add("public_profile");
			break;
		case SEND_REPLY_REQUEST:
			permList.add("public_profile");
			break;
		case SEND_REPLY_ASKFOR:
			permList.add("public_profile");
			break;
		case DELETE_ALL_REQUEST:
			permList.add("public_profile");
			break;

		case LIKE_PAGE:
			break;

		case GET_USER_INFO:
			permList.add("public_profile");
			break;	
		default:
			break;
		}
		return permList;
	}

	public boolean waitingForSession = false;
}
