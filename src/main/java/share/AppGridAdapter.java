/*
 * Adapter for the share sheet's app grid. The item count and entries come from the popup's list
 * items. getView reuses a recycled item or builds a vertical item with an icon above a label, then
 * lets the popup bind the app's data into it.
 */
package share;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.Popup;
import com.abc.ShareButton;

/**
 * One grid item per app: its icon (tagged with the popup, which handles the tap) over its name.
 * views holds the item shown at each position.
 */
public class AppGridAdapter extends BaseAdapter {

	public View[] views;
	private Popup popup;

	public AppGridAdapter(Popup popup) {
		this.popup = popup;
		// getCount reads the size of the popup's list items, so those items must exist before the
		// adapter is built.
		views = new View[getCount()];
	}

	@Override
	public int getCount() {
		return Popup.getListItems(popup).size();
	}

	@Override
	public Object getItem(int position) {
		return Popup.getListItems(popup).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must be one of these LinearLayouts, or this cast fails.
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			int iconSize = Popup.getIconLoader(popup).iconSize;
			item = new LinearLayout(popup);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			ShareButton icon = new ShareButton(popup);
			icon.setTag(popup);
			// The icon is a square of the loader's icon size, so every item shows its icon at the
			// same size.
			item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
			TextView label = new TextView(popup);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setTextColor(0xFF333333);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setSingleLine(true);
			label.setEllipsize(TextUtils.TruncateAt.END);
			item.addView(label);
		}
		// Binding runs for new and recycled items alike, so a recycled item shows the entry at its
		// new position.
		Popup.bindItem(popup, (ResolveInfo) getItem(position), item);
		views[position] = item;
		return item;
	}
}
