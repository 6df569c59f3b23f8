package game;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

/**
 * The Facebook session side of FacebookManager: the lifecycle helper MainActivity forwards its
 * lifecycle to, and the action helper. When an action finds no open session, the login starts
 * here, and the action that waited for it runs once the session opens.
 */
public final class SessionHolder implements Session.StatusCallback {
	private final Activity activity;
	public UiLifecycleHelper lifecycleHelper;
	public FacebookActionHelper facebook;

	public SessionHolder(Activity activity) {
		this.activity = activity;
		this.lifecycleHelper = new UiLifecycleHelper(activity, this);
		this.facebook = new FacebookActionHelper(activity, this);
	}

	public void onInvalidSession() {
		Session.openActiveSession(activity, true, this);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (state.isOpened() && facebook.waitingForSession) {
			facebook.waitingForSession = false;
			facebook.performPendingAction();
		}
	}
}
