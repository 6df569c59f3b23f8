package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.lanvanex.receiver.AlarmReceiver;

import game.UpdateAlarmReceiver;

/**
 * Device helpers of the offer and update code: network state, installed packages, store pages,
 * alarms and notifications.
 */
public final class AppLauncher {

	/**
	 * This class only holds static helpers.
	 */
	private AppLauncher() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * The background fetches of the alarms need the network.
	 */
	public static boolean shouldFetch(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * The update server can be asked only with the network.
	 */
	public static boolean canCheckForUpdate(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the store page of the package.
	 */
	public static void openStorePage(Context context, String packageName) {
		// A market link needs a store app to handle it. Without one, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a context that is not an activity start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the package when it is installed, else opens its store page to install it.
	 */
	public static void launchApp(Context context, String packageName) {
		// This is null when the package is missing or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			openStorePage(context, packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Sets a one-shot alarm that brings its request code, as the extra "ALARM_RQ_CODE", to the
	 * update receiver (code 1487) or to the library's receiver (the other codes). A new alarm with
	 * the same code replaces the old one.
	 */
	public static void setAlarm(Context context, int requestCode, long triggerAtMillis) {
		Class receiver = (requestCode == 1487) ? UpdateAlarmReceiver.class : AlarmReceiver.class;
		Intent intent = new Intent(context, receiver);
		intent.putExtra("ALARM_RQ_CODE", requestCode);
		// The request code keeps alarms apart. The same code gives the same PendingIntent, and
		// UPDATE_CURRENT refreshes its extra. IMMUTABLE is required from Android 12.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, so a due alarm fires at the next wake. set may also be
		// delayed for batching.
		manager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
	}

	/**
	 * Posts a notification that opens the pending intent and goes away when tapped.
	 */
	public static void showNotification(Context context, PendingIntent pendingIntent, String title, String message,
			int icon, String ticker, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel. The package name is its id, and each call
		// passes the title as the channel's name.
		if (Build.VERSION.SDK_INT >= 26) {
			String channelId = context.getPackageName();
			manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(message)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		// A later notification with the same id replaces this one.
		manager.notify(id, builder.build());
	}
}
