package share;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

import com.abc.Popup;

/**
 * Share counts per target package, kept in shared preferences, and the app's own name.
 */
public class UsageStore {

	public static UsageStore instance;
	public SharedPreferences prefs;
	public String appName;

	public UsageStore(Popup popup) {
		// This is the same file the share sort reads, with counts keyed by package name.
		prefs = popup.getSharedPreferences("share_usage", Context.MODE_PRIVATE);
		appName = popup.getApplicationInfo().loadLabel(popup.getPackageManager()).toString();
	}

	/**
	 * The images to share: every image file in the folder path names, or the file itself.
	 */
	public static ArrayList<Uri> getImageUris(Popup popup, String path) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		File file = new File(path);
		// listFiles gives null for an unreadable folder, and then no images are returned.
		File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				// The type comes from the last extension, lower-cased, so photo.JPG maps as jpg. A
				// name without a dot has no type.
				String type = name.lastIndexOf(".") == -1 ? null : MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
				// isFile drops subfolders and paths that do not exist.
				if (f.isFile() && type != null && type.startsWith("image/")) {
					uris.add(Uri.fromFile(f));
				}
			}
		}
		return uris;
	}
}
