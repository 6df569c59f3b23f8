/*
 * On its own thread, asks the package manager for the activities that accept a send intent with
 * the given type, text and title. It sorts them by the counts stored in the popup's usage
 * preferences. Then, on the UI thread, it sets them as the popup's list items and starts the grid
 * animation.
 */
package share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.abc.Popup;

/**
 * Finds the apps that take the share, most used first, and hands them to the sheet.
 */
public class AppQueryThread extends Thread {

	private Popup popup;
	private String mimeType;
	private String text;
	private String title;

	public AppQueryThread(Popup popup, String mimeType, String text, String title) {
		this.popup = popup;
		this.mimeType = mimeType;
		this.text = text;
		this.title = title;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		final List<ResolveInfo> apps = popup.getPackageManager().queryIntentActivities(intent, 0);
		final SharedPreferences prefs = Popup.getUsageStore(popup).prefs;
		Collections.sort(apps, new Comparator<ResolveInfo>() {
			@Override
			public int compare(ResolveInfo a, ResolveInfo b) {
				// A higher stored count sorts first, and a package with no count counts as 0. For
				// example, counts 5 and 2 give 2 - 5 = -3, which puts the app with 5 first.
				return prefs.getInt(b.activityInfo.packageName, 0)
						- prefs.getInt(a.activityInfo.packageName, 0);
			}
		});
		popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				popup.listItems = apps;
				popup.animateGrid();
			}
		});
	}
}
