/*
 * Builds an alert dialog promoting one randomly chosen entry from a TipCatalog. The entry's title
 * is rendered as an HTML heading above its message, and its icon is scaled to 60 by 60 pixels.
 */
package game;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;

import com.dalnotix.harborcontrol_43597887.MainActivity;

public final class TipDialog
{
  private final MainActivity activity;
  private boolean shown;
  private AlertDialog dialog;
  private Spanned titleText;
  private String url;
  private int iconResId;
  private String message;

  public TipDialog(MainActivity activity, String cacheKey, String locale) {
    this.activity = activity;
    this.shown = false;
    TipCatalog tips = new TipCatalog(activity, cacheKey, locale);

    // An empty catalog returns early and leaves dialog and the other fields unset.
    if (tips.icons.size() - 1 < 0) {
      return;
    }
    // The index is the list size minus one, scaled by a random fraction and truncated, so with
    // four entries and a draw of 0.7 it is 2.
    int i = (int)((tips.icons.size() - 1) * Math.random());
    String titleText = tips.titles.get(i);
    String url = tips.urls.get(i);
    String iconName = tips.icons.get(i);
    String message = tips.messages.get(i);

    this.titleText = Html.fromHtml(String.format("<h1>" + titleText + "</h1>", new Object[] { "", "" }));
    this.url = url;
    this.iconResId = AndroidUtils.getDrawableId(this.activity, iconName);
    this.message = message;

    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    Bitmap src = BitmapFactory.decodeResource(this.activity.getResources(), this.iconResId);
    Bitmap scaledImage = Bitmap.createScaledBitmap(src, 60, 60, true);

    builder.setTitle(this.titleText)
      .setMessage(this.message)
      .setIcon(new BitmapDrawable(scaledImage));

    builder.setPositiveButton("Download", null)
      .setNegativeButton("Later", null)
      .setCancelable(false);

    this.dialog = builder.create();
  }
}
