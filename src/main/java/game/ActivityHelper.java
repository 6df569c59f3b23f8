/*
 * Wraps one Android Activity to give game code platform services: toasts, running work on the UI
 * thread, sharing, opening the store page, network checks and delayed tasks. getInstance keeps a
 * single shared helper, and the Activity from the first call stays bound to it. The
 * facebookManager, preferences, screen and notifier fields are public and set from outside, and
 * the getters only return them. post runs a task at once on the main thread and otherwise queues
 * it with runOnUiThread; postDelayed and showOffer both go through post.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalnotix.harborcontrol_43597887.R;

public final class ActivityHelper implements HelperApi {

	private static ActivityHelper instance;
	public FacebookManager facebookManager;

	public PrefStore preferences;
	public AbstractScreen screen;
	private static final String marketUrlPrefix = new String(
			"market://details?id=");
	private static StringBuilder urlBuilder = new StringBuilder();
	public Notifier notifier;
	public Activity activity;

	private ActivityHelper(Activity a) {
		this.activity = a;
	}

	public static ActivityHelper getInstance(Activity a) {
		if (instance == null) {
			instance = new ActivityHelper(a);
		}
		return instance;
	}

	@Override
	public final void showMessage(final String msg) {
		this.activity.runOnUiThread(new Runnable() {
			public final void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
				.show();
			}
		});
	}

	@Override
	public final FacebookManager getFacebookManager() {
		return this.facebookManager;
	}

	@Override
	public final void post(Runnable a) {
		// Already on the main thread the task runs synchronously before post returns; from any
		// other thread it is queued and post returns at once.
		if (isMainThread()) {
			a.run();
			return;
		}
		this.activity.runOnUiThread(a);
	}

	public static boolean isMainThread() {
		return (Looper.getMainLooper().getThread() == Thread.currentThread() ? true
				: false);
	}

	@Override
	public final PrefStore getInput() {
		return this.preferences;
	}

	@Override
	public final void shareGame() {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", this.activity
				.getResources().getString(R.string.share_msg));
		this.activity.startActivity(Intent.createChooser(intent, "Share Via.."));
	}

	@Override
	public final void setScreen(AbstractScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void openMarketPage() {
		String str = buildUrl(new String[] { marketUrlPrefix,
				this.activity.getPackageName() });
		this.activity.startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse(str)));
	}

	private static String buildUrl(String[] parts) {
		urlBuilder.delete(0, urlBuilder.length());
		for (int i = 0; i < parts.length; ++i) {
			urlBuilder.append(parts[i]);
		}
		return urlBuilder.toString();
	}

	@Override
	public final boolean isOnline() {
		// Returns true at the first connected network; an empty array or no connected entry falls
		// through to the toast and false.
		NetworkInfo[] networkInfos = ((ConnectivityManager) this.activity
				.getSystemService("connectivity"))
				.getAllNetworkInfo();
		int j = networkInfos.length;

		for (int i = 0; i < j; i++) {
			NetworkInfo networkInfo = networkInfos[i];
			if (networkInfo.isConnected()) {
				return true;
			}
		}

		this.activity.runOnUiThread(new Runnable() {
			public final void run() {
				Toast.makeText(activity,
						"Not connected to internet.", Toast.LENGTH_SHORT)
				.show();
			}
		});

		return false;
	}

	@Override
	public final void postDelayed(final Runnable runnable, final long delay) {
		this.post(new Runnable() {
			public final void run() {
				// The no-argument Handler binds to the current thread's Looper, and post puts this
				// code on the main thread, so the delayed runnable also runs there.
				new Handler().postDelayed(runnable, delay);
			}
		});
	}

	@Override
	public final void showOffer() {
		this.post(new Runnable() {
			public final void run() {
				AppUtils.onLaunch();
			}
		});
	}

	@Override
	public final void completeDockingAction() {
		AppUtils.markActionCompleted(this.activity, "dock_15_ships");
	}
}
