package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import unnamed.AppLauncher;

/**
 * Checks a server for a newer version code and caches the reply in private preferences.
 */
public final class AppUpdateState {

	public static AppUpdateState instance;

	public Context context;
	public UpdateMessage settings;
	/**
	 * This is volatile so the guard can be read across threads. UpdateResponseListener clears it
	 * when the fetch ends, so only one fetch runs at a time.
	 */
	volatile boolean requesting;
	Handler handler;
	public static boolean checkedThisSession = false;

	public AppUpdateState(Context context) {
		this.context = context;
		this.settings = new UpdateMessage();
		this.handler = new Handler(context.getMainLooper());

		String rawMessage = getPrefs().getString("UPDATE_JSON", null);

		this.settings.parse(rawMessage);
	}

	public final SharedPreferences getPrefs() {
		return this.context.getSharedPreferences(this.context.getPackageName() + ".UPDATE_PREF",
				Context.MODE_PRIVATE);
	}

	public final PackageInfo getPackageInfo() {
		try {
			return this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public final void fetchUpdateInfo() {
		if (this.requesting) {
			return;
		}

		this.requesting = true;

		UpdateResponseListener listener = new UpdateResponseListener(this);

		// Retrieve the settings from the server on a background thread
		String url = "https://versions.example/vc.php?app_id=" + context.getPackageName();

		new Thread(new FetchTask(0, listener, url)).start();
	}

	public final void checkForUpdate(boolean launchNotice) {
		if (launchNotice) {
			if (AppLauncher.canCheckForUpdate(this.context)) {
				// With no cached message, the server is queried right away and scheduling is
				// skipped.
				if (this.settings.updateMessage == null) {
					// Query the server
					fetchUpdateInfo();
					return;
				}

				// or check on some schedule

				// Look in the prefs whether the cache expired
				long lastTime = getPrefs().getLong("LAST_TIME", -1);
				boolean shouldQuery = false;
				// LAST_TIME is -1 until the first alarm is scheduled, so no timed query happens
				// before that.
				if (lastTime != -1) {
					long now = System.currentTimeMillis();
					long delayMillis = 0;
					if (this.settings.nextUpdate == 0) {
						// that particular delay is not valid, so we default to
						// 3 days of waiting
						delayMillis = 259200000;
					} else {
						// nextUpdate is in days. For example, 2 days gives 172800000 ms. The
						// default of 259200000 ms is 3 days.
						delayMillis = this.settings.nextUpdate * 86400000L;
					}
					shouldQuery = (now >= (lastTime + delayMillis));
				}

				if (shouldQuery) {
					fetchUpdateInfo();
					return;
				}
			}
		}

		// Schedule the next update check if no alarm has been set yet.
		if (!getPrefs().getBoolean("ALARM_SET", false)) {
			long now = System.currentTimeMillis();
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putLong("LAST_TIME", now);
			editor.commit();// synchronous write so that the next queries
							// see what was written right away

			// Now set the alarm
			long delayMillis = 0;
			if (this.settings.nextUpdate == 0) {
				// that particular delay is not valid, so we default to 3 days
				// of waiting
				delayMillis = 259200000;
			} else {
				delayMillis = this.settings.nextUpdate * 86400000L;
			}

			AppLauncher.setAlarm(this.context, 1487,
					now + delayMillis);

			// record that the alarm has been set
			editor = getPrefs().edit();
			editor.putBoolean("ALARM_SET", true);
			editor.commit();
		}

		// Determine what the current version is. If the server reports a
		// higher version code, a new version is available.
		PackageInfo info = getPackageInfo();
		boolean newVersionAvailable = false;
		if (info != null) {
			int currentVersionId = info.versionCode;
			// Only a strictly higher server code counts. If the package info lookup fails, no
			// notice is posted.
			if (this.settings.libVersionCode > currentVersionId) {
				// There's an update. tell the UI about it
				newVersionAvailable = true;
			}
		}

		if (newVersionAvailable) {
			// run the code on the main thread
			this.handler.post(new UpdateNoticeTask(this));
		}
	}
}
