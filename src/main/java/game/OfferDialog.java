/*
 * Shows one promotional offer as a full-screen dialog with a title, a ticked HTML description, a
 * remote image under a loading spinner, an action button and a skip label. createContentView lays
 * these out vertically in portrait and side by side in landscape, then fills the texts through
 * bindTitle and bindDescription and starts the image fetch through the shared ImageLoader. It
 * reads offer, texts and offlineMode directly, so they have to be assigned before it runs. show
 * and dismiss pause and resume play in the activity and set the static isShowing flag. onClick
 * handles closing, the offline alert, reward bookkeeping and opening the offer's link or package.
 */
package game;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotix.harborcontrol_43597887.MainActivity;
import com.dalnotix.harborcontrol_43597887.R;

import unnamed.AppLauncher;
import unnamed.Utils;

/**
 * One onClick serves every registered view: the action button, the image, the skip label and the
 * dialog's content view.
 */
final class OfferDialog extends SlideDialog implements View.OnClickListener
{
    /**
     * Static, so it is shared by every instance; it turns true only after super.show() returns and
     * false as the last step of dismiss().
     */
    public static boolean isShowing = false;
    
    /**
     * Optional; show() and dismiss() check for null before telling it to stop or resume play.
     */
    MainActivity activity;
    /**
     * Looked up with getMessage(level, slot); this class reads slots 2 and 3 for titles and slots
     * 4 and 5 for description lines.
     */
    IncentiveConfig texts;
    /**
     * Supplies every text, the image name, the link and the package id; createContentView and
     * onClick read it without a null check.
     */
    AdOffer offer;
    
    /**
     * When true, bindTitle and bindDescription use the level-4 texts whatever the level, and the
     * flag is passed on to OfferManager.addReward.
     */
    boolean offlineMode;
    
    /**
     * Holds the callback for the current image load; dismiss() sets it back to null.
     */
    private ImageLoadCallback imageCallback;
    
    /**
     * Only the theme is set here, taken from OfferManager.themeId; activity, texts, offer and
     * offlineMode are assigned by the caller afterwards.
     */
    public OfferDialog(Context context) {
        super(context, OfferManager.themeId);
    }
    
    /**
     * The callback gets both views, so whatever it does with the spinner and image happens when
     * the load finishes. The URL is a plain concatenation with no separator added, so imageBaseUrl
     * and imageName together form the address.
     */
    private void loadImage(ImageView imageView, ProgressBar progressBar) {
        imageCallback = new ImageLoadCallback(this, imageView, progressBar);
        
        // The loader is created on first use and then reused by every later dialog.
        if (ImageLoader.instance == null)
            ImageLoader.instance = new ImageLoader();
        
        ImageLoader.instance.load(imageCallback, OfferManager.imageBaseUrl + offer.imageName);
    }
    
    /**
     * Levels 1 to 3, when not offline, take the title from the shared texts: slot 2 when the offer
     * has no reward package, slot 3 when it has one. Any other level, or offline mode, uses
     * offer.lv4Title. For example, level 2 online with a reward package reads getMessage(2, 3);
     * level 4 or offline always reads lv4Title.
     */
    private void bindTitle(TextView textView) {
        int state = offer.level;
        String title;
        if ((state <= 3) && (state > 0) && !offlineMode) {
            if (offer.getRewardPackage() == null)
                title = texts.getMessage(state, 2);
            else
                title = texts.getMessage(state, 3);
        } else {
            title = offer.lv4Title;
        }
        
        // The placeholder is replaced only on a non-null title, since replace on null would throw.
        if (title != null)
            title = title.replace("APP_NAME", offer.name);
        
        // A null title, an empty one or the text "null" in any letter case hides the view
        // completely instead of showing blank space.
        if ((title == null) || (title.equals("")) || (title.equalsIgnoreCase("null"))) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }
    }
    
    /**
     * Builds an HTML string of ticked lines, each a check mark followed by spaces, and renders it
     * with Html.fromHtml. Left gravity is set first, so it applies even if the view is hidden at
     * the end.
     */
    private void bindDescription(TextView textView) {
        textView.setGravity(Gravity.LEFT);
        
        String description;
        int state = offer.level;
        // Same level gate as bindTitle: levels 1 to 3 online use the shared texts, everything else
        // uses the offer's level-4 text.
        if ((state <= 3) && (state > 0) && !offlineMode) {
            String installPackage = offer.getRewardPackage();
            
            // Slot 4 gives the first line; when it is missing the fixed line "Download this App."
            // is shown, so this branch always has at least one ticked line.
            description = texts.getMessage(state, 4);
            if (description != null)
                description = "\u2714       " + description;
            else
                description = "\u2714       Download this App.";
            
            // A second ticked line is added only when the offer has a reward package and slot 5
            // exists. actTitle is joined directly to the slot text with no space between them.
            if (installPackage != null) {
                String providerDescription = texts.getMessage(state, 5);
                if (providerDescription != null)
                    description += ("<BR>\u2714       " + offer.actTitle + providerDescription);
            }
        } else {
            // The level-4 text gets a check mark only when it is non-empty and not "null";
            // otherwise it passes on unchanged and may hide the view below.
            description = offer.lv4Text;
            if ((description != null) && (!description.equals("")) && (!description.equalsIgnoreCase("null")))
                description = "\u2714       " + description;
        }
        
        // Promotional text goes above the ticked lines, separated by an HTML line break, and
        // carries no check mark of its own.
        String extra = offer.promoText;
        if ((extra != null) && (!extra.equals("")) && (!extra.equalsIgnoreCase("null")))
            description = extra + "<BR>" + description;
        
        // Newlines become explicit breaks because HTML parsing treats raw newlines as spaces. This
        // runs after assembly, so breaks in the promo text and in the message slots are both kept.
        // Example: level 1 online, slot 4 "Get APP_NAME", no reward package, no promo and name
        // "Foo" give a check mark, spaces and "Get Foo".
        if (description != null)
            description = description.replace("\n", "<BR>")
                    .replace("APP_NAME", offer.name);
        
        if ((description == null) || (description.equals("")) || (description.equalsIgnoreCase("null"))) {
            textView.setVisibility(View.GONE);
        } else {
            // Every piece from texts and offer is parsed as HTML here, so tags inside them are
            // rendered rather than shown literally.
            textView.setText(Html.fromHtml(description));
        }
    }
    
    /**
     * The dialog closes first, then the image callback is dropped, then the activity resumes play;
     * isShowing is cleared last.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        imageCallback = null;
        if (activity != null)
            activity.onPlayStarted();
        isShowing = false;
    }
    
    /**
     * Back only closes the dialog while OfferManager.dialogEnabled is true; otherwise it is
     * ignored and only the skip label or the action can close it.
     */
    @Override
    public final void onBackPressed() {
        if (OfferManager.dialogEnabled)
            super.onBackPressed();
    }
    
    /**
     * Clicks are ignored until the inherited shown flag is set. The skip label closes with the
     * animation and records nothing. Every other registered view runs the offer action, after a
     * network check.
     */
    @Override
    public final void onClick(View view) {
        if (!shown)
            return;
        
        if (view.getId() == R.id.btnClose) {
            dismissWithAnimation();
            return;
        }
        
        // The network check comes before any reward or pending record, so an offline tap changes
        // nothing and leaves this dialog open under the alert.
        if (!AppLauncher.isNetworkAvailable(context)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            // The alert uses the app's own icon and label.
            alertDialog.setIcon(context.getApplicationInfo().icon);
            
            String title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            // getApplicationLabel(...).toString() is used here; the fallback to offer.name only
            // applies if that result is null.
            alertDialog.setTitle((title != null) ? title.toString() : offer.name);
            
            String msg;
            // Levels 1 to 3 get the wording about availing the offer; every other level gets the
            // general message.
            switch (offer.level) {
            case 1:case 2:case 3:
                msg = "To Avail this offer Switch On your Network Connection.";
                break;
            default:
                msg = "To continue kindly Switch On your Network Connection first.";
                break;
            }
            
            alertDialog.setMessage(msg);
            // A null listener means "Ok" just closes the alert.
            alertDialog.setPositiveButton("Ok", null);
            
            AlertDialog dialog = alertDialog.create();
            // Taps outside the alert do not close it; the button has to be used.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        
        // When link is non-empty and not "null", it decides what opens; otherwise the package id
        // is launched directly further down.
        String uri = offer.link;
        String packageId = offer.packageName;
        
        if ((uri != null) && (!uri.equals("")) && (!uri.equalsIgnoreCase("null"))) {
            // A reward is given only for a "com." package id with a positive version code; anything
            // else is recorded as a pending install instead.
            if (packageId.startsWith("com.") && offer.versionCode > 0)
                OfferManager.addReward(packageId, offlineMode);
            else
                OfferManager.recordPendingInstall();
            
            // The prefix picks the target: app://, t:// (Twitter), f:// (Facebook), g:// (Google+), i:// (Instagram) or a web link
            if ((uri != null) && (uri != "") && (uri.length() >= 5)) {
                if (uri.startsWith("app://")) {
                    try {
                        String target = uri.substring("app://".length());
                        if (target != null)
                            AppLauncher.launchApp(context, target);
                    } catch (Exception e) {
                        // launch failures are ignored
                    }
                } else if (uri.startsWith("t://")) {
                    String screenName = uri.substring("t://".length());
                    Intent intent;
                    try {
                        context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screenName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#" + screenName));
                    }
                    context.startActivity(intent);
                } else if (uri.startsWith("f://")) {
                    String pageId = uri.substring("f://".length());
                    Intent intent;
                    try {
                        context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId));
                    }
                    context.startActivity(intent);
                } else if (uri.startsWith("g://")) {
                    // The other way round from the branches above: it tries the explicit app
                    // package first and falls back to an unrestricted view intent only when
                    // startActivity throws ActivityNotFoundException.
                    Uri pageUri = Uri.parse("https://plus.google.com/" + uri.substring("g://".length()) + "/posts");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, pageUri);
                        intent.setPackage("com.google.android.apps.plus");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, pageUri));
                    }
                } else if (uri.startsWith("i://")) {
                    // The in-app attempt uses the "/_u/" profile path pinned to the app package;
                    // the fallback opens the plain profile address with no package set.
                    String userName = uri.substring("i://".length());
                    Uri profileUri = Uri.parse("http://instagram.com/_u/" + userName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, profileUri);
                    intent.setPackage("com.instagram.android");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/" + userName)));
                    }
                } else if (uri.startsWith("http")) {
                    // The "http" prefix also matches "https". The link is offered through a
                    // chooser titled "Open Link..", not opened straight away.
                    context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
                            "Open Link.."));
                }
            }
            
            // This plain dismiss, not the animated one, runs for every non-empty link, including
            // links of fewer than five characters or with an unknown prefix. Those open nothing,
            // but the reward or pending record has already been made.
            dismiss();
            return;
        }
        
        // Without an action URL the package is launched first, and the reward is then given
        // whatever its id or version code.
        AppLauncher.launchApp(context, packageId);
        // This path records the reward with no check on the package id or version code, after the
        // launch call.
        OfferManager.addReward(packageId, offlineMode);
        dismiss();
    }
    
    /**
     * The listener is set on the content view right after super.onCreate, so a tap on any part
     * without its own listener, such as the title or description, also runs the offer action.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView.setOnClickListener(this);
    }
    
    /**
     * Play is paused before the dialog appears, and the flag is set only once super.show() has
     * returned.
     */
    @Override
    public final void show() {
        if (activity != null)
            activity.onPlayStopped();
        
        super.show();
        isShowing = true;
    }

    /**
     * Orientation is read once, when the view is built, and picks one of two layouts. Portrait
     * stacks info, image and buttons with weights 3, 6 and 2 out of 11. Landscape puts the image
     * and the info column side by side with weights 6 and 4 out of 10. Both run bindDescription
     * and loadImage only after every view has been added.
     */
    @Override
    public final ViewGroup createContentView() {
        boolean portrait = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        
        if (portrait) {
            LinearLayout baseRoot = new LinearLayout(context);
            // A translucent dark backdrop fills the area around the panels.
            baseRoot.setBackgroundColor(0x8F000000);
            baseRoot.setOrientation(LinearLayout.VERTICAL);
            baseRoot.setWeightSum(11);
            
            // Padding grows with the app's screen scale: a scale of 1.5 gives 30 px on each side.
            int basePadding = (int) (20f * Utils.getScreenScale(context));
            baseRoot.setPadding(basePadding, basePadding, basePadding, basePadding);
            
            LinearLayout infoPanel = new LinearLayout(context);
            LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            infoLayoutParams.weight = 3.0f;
            float radius = Utils.getScreenScale(context) * 4.0f;
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xffEEEEEE);
            background.setCornerRadius(radius);
            infoPanel.setBackgroundDrawable(background);
            infoPanel.setOrientation(LinearLayout.VERTICAL);
            // The title panel (weight 2) and the description (weight 4) fill this weight sum of 6
            // exactly.
            infoPanel.setWeightSum(6f);
            
            int infoPadding = (int) Utils.scaleDimension(context, 15);
            infoPanel.setPadding(infoPadding, 0, infoPadding, 0);
            
            baseRoot.addView(infoPanel, infoLayoutParams);
            
            LinearLayout titlePanel = new LinearLayout(context);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            titleLayoutParams.weight = 2.0f;
            titlePanel.setOrientation(LinearLayout.VERTICAL);
            // The title text takes all of this weight sum of 1; the divider line below it has a
            // fixed height and no weight.
            titlePanel.setWeightSum(1f);
            
            float radiusNew = 4.0f * Utils.getScreenScale(context);
            GradientDrawable backgroundNew = new GradientDrawable();
            backgroundNew.setColor(0xffEEEEEE);
            backgroundNew.setCornerRadius(radiusNew);
            titlePanel.setBackgroundDrawable(backgroundNew);

            int heightPadding = (int) Utils.scaleDimension(context, 5);
            int widthPadding = (int) Utils.scaleHeightDimension(context, 5);
            // Left and right padding come from scaleDimension and top and bottom from
            // scaleHeightDimension, whatever the variable names say.
            titlePanel.setPadding(heightPadding, widthPadding, heightPadding, widthPadding);
            
            infoPanel.addView(titlePanel, titleLayoutParams);
            
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0);
            titleTextParams.gravity = Gravity.CENTER;
            titleTextParams.weight = 1f;
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(null, Typeface.BOLD);
            
            // The title is bound before its size and colour are set; if bindTitle hides it, the
            // later styling does not bring it back.
            bindTitle(textView);
            
            // The size is applied in sp: 28 divided by the display density, times the screen
            // scale, then truncated. With density 2.0 and scale 1.5 that is 28 / 2.0 × 1.5 = 21
            // sp.
            textView.setTextSize((int) (28 / context.getResources().getDisplayMetrics().density *
                    Utils.getScreenScale(context)));
            
            textView.setTextColor(0xFFFF8100);
            
            titlePanel.addView(textView, titleTextParams);
            
            ImageView horizontalLine = new ImageView(context);
            int heightDimen = (int) Utils.scaleHeightDimension(context, 3.0f);
            int widthDimen = (int) Utils.scaleDimension(context, 20.0f);
            
            LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    heightDimen);
            
            linelayoutParams.gravity = Gravity.TOP;
            // The orange ColorDrawable fills the view, and this horizontal padding insets the
            // visible line from both ends.
            horizontalLine.setPadding(widthDimen, 0, widthDimen, 0);
            horizontalLine.setImageDrawable(new ColorDrawable(0xFFFF8100));
            titlePanel.addView(horizontalLine, linelayoutParams);
            
            // The variable is reused for the description view, so the bindDescription call at the
            // end fills this view, not the title.
            textView = new TextView(context);
            titleTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            titleTextParams.weight = 4f;
            titleTextParams.gravity = Gravity.CENTER;
            int sidePadding = (int) Utils.scaleDimension(context, 25f);
            int heightPad = (int) Utils.scaleHeightDimension(context, 2f);
            
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize((int) (22 / context.getResources().getDisplayMetrics().density *
                    Utils.getScreenScale(context)));
            textView.setPadding(sidePadding, heightPad, sidePadding, heightPad);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(0xAF434343);
            
            infoPanel.addView(textView, titleTextParams);
            
            RelativeLayout imagePanel = new RelativeLayout(context);
            LinearLayout.LayoutParams movieLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            movieLayoutParams.weight = 6f;
            imagePanel.setBackgroundColor(0x55000000);
            baseRoot.addView(imagePanel, movieLayoutParams);
            
            ImageView movieView = new ImageView(context);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The image gets an id and the click listener, so tapping it runs the same action as
            // the button.
            movieView.setId(R.id.ivMovie);
            movieView.setOnClickListener(this);
            movieView.setBackgroundColor(0x55000000);
            movieView.setScaleType(ScaleType.FIT_XY);
            imagePanel.addView(movieView, imageLayoutParams);
            
            ProgressBar progressbar = new ProgressBar(context);
            RelativeLayout.LayoutParams progresslayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Added after the image, so the centred spinner is drawn on top of it until the load
            // callback takes over.
            progresslayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imagePanel.addView(progressbar, progresslayoutParams);
            
            LinearLayout buttonPanel = new LinearLayout(context);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            buttonLayoutParams.weight = 2f;
            float radiusNew2 = 4.0f * Utils.getScreenScale(context);
            GradientDrawable backgroundNew2 = new GradientDrawable();
            backgroundNew2.setColor(0xffEEEEEE);
            backgroundNew2.setCornerRadius(radiusNew2);
            buttonPanel.setBackgroundDrawable(backgroundNew2);
            buttonPanel.setOrientation(LinearLayout.VERTICAL);
            // The action row and the skip row each take weight 1 of this sum of 2.
            buttonPanel.setWeightSum(2f);
            
            int px_2 = (int) (2f * Utils.getScreenScale(context));
            buttonPanel.setPadding(px_2, px_2, px_2, px_2);
            
            baseRoot.addView(buttonPanel, buttonLayoutParams);
            
            LinearLayout actionLayout = new LinearLayout(context);
            LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0);
            actionLayoutParams.weight = 1f;
            actionLayoutParams.gravity = Gravity.CENTER;
            
            buttonPanel.addView(actionLayout, actionLayoutParams);
            
            Button actionButton = new Button(context);
            LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            actionButtonParams.gravity = Gravity.CENTER;
            float radiusNew3 = 4.0f * Utils.getScreenScale(context);
            GradientDrawable backgroundNew3 = new GradientDrawable();
            backgroundNew3.setColor(0xFF689F39);
            backgroundNew3.setCornerRadius(radiusNew3);
            actionButton.setBackgroundDrawable(backgroundNew3);
            
            int px_20 = (int) Utils.scaleDimension(context, 30);
            int px_10 = (int) Utils.scaleHeightDimension(context, 5f);
            actionButton.setPadding(px_20, px_10, px_20, px_10);
            
            actionButton.setTextSize((int) (24 / context.getResources().getDisplayMetrics().density *
                    Utils.getScreenScale(context)));
            actionButton.setTypeface(null, Typeface.BOLD);
            actionButton.setText(offer.btnText);
            actionButton.setTextColor(0xFFEDFFDD);
            // onClick looks only for the btnClose id; this button falls through to the offer
            // action.
            actionButton.setId(R.id.btnAction);
            actionButton.setOnClickListener(this);
            
            actionLayout.addView(actionButton, actionButtonParams);
            
            LinearLayout closeButtonLayout = new LinearLayout(context);
            LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0);
            buttonlayoutParams.weight = 1f;
            buttonlayoutParams.gravity = Gravity.RIGHT;
            buttonPanel.addView(closeButtonLayout, buttonlayoutParams);
            
            TextView btnClose = new TextView(context);
            // This id is the only one onClick treats as close, and it closes without any reward or
            // record.
            btnClose.setId(R.id.btnClose);
            btnClose.setOnClickListener(this);
            
            LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom-right gravity pins the skip label to the bottom-right corner of its row.
            closeLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            int px_20_2 = (int) Utils.scaleDimension(context, 20);
            int px_10_2 = (int) Utils.scaleHeightDimension(context, 20);
            btnClose.setPadding(px_20_2, px_10_2, px_20_2, px_10_2);
            btnClose.setTextSize(
                    (int) (15f / context.getResources().getDisplayMetrics().density *
                            Utils.getScreenScale(context)));
            btnClose.setText(offer.skipText);
            
            btnClose.setTextColor(0xFF999999);
            closeButtonLayout.addView(btnClose, closeLayoutParams);
            
            // By this point textView is the description view created above, and the image view and
            // spinner are already attached.
            bindDescription(textView);
            loadImage(movieView, progressbar);
            
            return baseRoot;
        }
        
        LinearLayout baseRoot = new LinearLayout(context);
        baseRoot.setBackgroundColor(0x8F000000);
        // Landscape split: image panel weight 6 and info column weight 4 fill this sum of 10
        // exactly.
        baseRoot.setWeightSum(10);
        baseRoot.setOrientation(LinearLayout.HORIZONTAL);
        
        int basePadding = (int) (20f * Utils.getScreenScale(context));
        baseRoot.setPadding(basePadding, basePadding, basePadding, basePadding);
        
        RelativeLayout imagePanel = new RelativeLayout(context);
        LinearLayout.LayoutParams movieLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        movieLayoutParams.weight = 6f;
        imagePanel.setBackgroundColor(0x55000000);
        baseRoot.addView(imagePanel, movieLayoutParams);
        
        ImageView movieView = new ImageView(context);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        movieView.setId(R.id.ivMovie);
        movieView.setOnClickListener(this);
        movieView.setBackgroundColor(0x55000000);
        movieView.setScaleType(ScaleType.FIT_XY);
        imagePanel.addView(movieView, imageLayoutParams);
        
        ProgressBar progressbar = new ProgressBar(context);
        RelativeLayout.LayoutParams progresslayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progresslayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imagePanel.addView(progressbar, progresslayoutParams);
        
        LinearLayout infoPanel = new LinearLayout(context);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        infoLayoutParams.weight = 4f;
        
        float radius = 4.0f * Utils.getScreenScale(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffEEEEEE);
        background.setCornerRadius(radius);
        infoPanel.setBackgroundDrawable(background);
        
        infoPanel.setOrientation(LinearLayout.VERTICAL);
        // The title panel, description, action row and skip row (weights 1, 4, 1 and 1) fill this
        // sum of 7 exactly.
        infoPanel.setWeightSum(7f);
        
        int infoPadding = (int) (2f * Utils.getScreenScale(context));
        infoPanel.setPadding(infoPadding, infoPadding, infoPadding, infoPadding);
        baseRoot.addView(infoPanel, infoLayoutParams);
        
        LinearLayout titlePanel = new LinearLayout(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        
        titleLayoutParams.weight = 1f;
        
        float radiusNew = 4.0f * Utils.getScreenScale(context);
        GradientDrawable backgroundNew = new GradientDrawable();
        backgroundNew.setColor(0xffEEEEEE);
        backgroundNew.setCornerRadius(radiusNew);
        titlePanel.setBackgroundDrawable(backgroundNew);
        
        int widthPadding = (int) Utils.scaleDimension(context, 5);
        titlePanel.setPadding(widthPadding, 0, widthPadding, 0);
        titlePanel.setOrientation(LinearLayout.VERTICAL);
        titlePanel.setWeightSum(1f);
        
        infoPanel.addView(titlePanel, titleLayoutParams);
        
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.gravity = Gravity.CENTER;
        titleTextParams.weight = 1f;
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        
        // As in portrait, the title is bound before it is styled, and a hidden title stays hidden.
        bindTitle(textView);
        
        textView.setTextSize((int) (28 / context.getResources().getDisplayMetrics().density * Utils.getScreenScale(context)));
        textView.setTextColor(0xFFFF8100);
        
        titlePanel.addView(textView, titleTextParams);
        
        ImageView horizontalLine = new ImageView(context);
        int heightDimen = (int) Utils.scaleHeightDimension(context, 2f);
        int widthDimen = (int) Utils.scaleDimension(context, 20f);
        
        LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightDimen);
        
        linelayoutParams.gravity = Gravity.TOP;
        horizontalLine.setPadding(widthDimen, 0, widthDimen, 0);
        horizontalLine.setImageDrawable(new ColorDrawable(0xFFFF8100));
        titlePanel.addView(horizontalLine, linelayoutParams);
        
        // The variable is reused for the description, which bindDescription fills at the end of
        // the method.
        textView = new TextView(context);
        titleTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        
        titleTextParams.weight = 4f;
        // The "height" value is used as left and right padding and the "width" value as top and
        // bottom padding, matching the argument order of setPadding.
        int heightPad = (int) Utils.scaleDimension(context, 10f);
        int widthPad = (int) Utils.scaleHeightDimension(context, 10f);
        
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize((int) (22 / context.getResources().getDisplayMetrics().density * Utils.getScreenScale(context)));
        textView.setPadding(heightPad, widthPad, heightPad, widthPad);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(0xAF434343);
        
        infoPanel.addView(textView, titleTextParams);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        
        buttonLayoutParams.weight = 1f;
        buttonLayoutParams.gravity = Gravity.CENTER;
        infoPanel.addView(buttonLayout, buttonLayoutParams);
        
        Button actionButton = new Button(context);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        actionButtonParams.gravity = Gravity.CENTER;
        float radiusNew2 = 4.0f * Utils.getScreenScale(context);
        GradientDrawable backgroundNew2 = new GradientDrawable();
        backgroundNew2.setColor(0xFF689F39);
        backgroundNew2.setCornerRadius(radiusNew2);
        actionButton.setBackgroundDrawable(backgroundNew2);
        int widthPadd = (int) Utils.scaleDimension(context, 25f);
        int heightPadd = (int) Utils.scaleHeightDimension(context, 5f);
        actionButton.setPadding(widthPadd, heightPadd, widthPadd, heightPadd);
        
        actionButton.setTextSize((int) (24 / context.getResources().getDisplayMetrics().density * Utils.getScreenScale(context)));
        actionButton.setTypeface(null, Typeface.BOLD);
        actionButton.setText(offer.btnText);
        actionButton.setTextColor(0xFFEDFFDD);
        // Like the portrait button, any click here runs the offer action, since only btnClose is
        // special-cased.
        actionButton.setId(R.id.btnAction);
        actionButton.setOnClickListener(this);
        buttonLayout.addView(actionButton, actionButtonParams);
        
        LinearLayout closeButtonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        buttonlayoutParams.weight = 1f;
        buttonlayoutParams.gravity = Gravity.RIGHT;
        infoPanel.addView(closeButtonLayout, buttonlayoutParams);
        
        TextView btnClose = new TextView(context);
        // This is the id onClick checks before any network or reward logic.
        btnClose.setId(R.id.btnClose);
        btnClose.setOnClickListener(this);
        
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int px_20 = (int) Utils.scaleDimension(context, 20);
        int px_10 = (int) Utils.scaleHeightDimension(context, 20);
        btnClose.setPadding(px_20, px_10, px_20, px_10);
        btnClose.setTextSize((int) (15 / context.getResources().getDisplayMetrics().density * Utils.getScreenScale(context)));
        btnClose.setText(offer.skipText);
        
        btnClose.setTextColor(0xFF999999);
        closeButtonLayout.addView(btnClose, closeLayoutParams);
        
        // textView now refers to the description view; the image load starts only after the whole
        // hierarchy is built.
        bindDescription(textView);
        loadImage(movieView, progressbar);
        
        return baseRoot;
    }
    
}
