/*
 * Caches app icons as bitmaps keyed by package name and activity name. Each bitmap is a square
 * whose side is 48 dp, converted to pixels once from the display density. loadIcon reads the app
 * entry from the item's tag, so that tag must be a ResolveInfo.
 */
package share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.HashMap;

import com.abc.Popup;

/**
 * Draws each app's icon once at iconSize and keeps it for later grids.
 */
public class IconLoader {

	public static IconLoader instance;
	public int iconSize;
	private PackageManager packageManager;
	private HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public IconLoader(Popup popup) {
		packageManager = popup.getApplicationContext().getPackageManager();
		// 48 dp in pixels; for example, at density 2 this is 96.
		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				popup.getResources().getDisplayMetrics());
	}

	/**
	 * Icon of the app entry the item is tagged with.
	 */
	public Bitmap loadIcon(LinearLayout item) {
		ResolveInfo info = (ResolveInfo) item.getTag();
		String key = info.activityInfo.packageName + "/" + info.activityInfo.name;
		Bitmap bitmap = icons.get(key);
		if (bitmap == null) {
			Drawable icon = info.loadIcon(packageManager);
			// Each icon is drawn stretched to fill the square, so every cached bitmap is iconSize
			// by iconSize whatever the icon's own shape.
			bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, iconSize, iconSize);
			icon.draw(new Canvas(bitmap));
			icons.put(key, bitmap);
		}
		return bitmap;
	}
}
