/*
 * Shows a share sheet as a bottom panel and launches the chosen app with a send intent. onCreate
 * reads the share text, file path, title, subject and type from the launching intent, picks a MIME
 * type, and starts AppQueryThread; for type 3 it also starts ApkCopyThread. When ShareGrid is
 * first measured it calls layoutContent, which places the sheet and calls animateGrid; animateGrid
 * does nothing while listItems is null. Touches on the root go through a GestureDetector: scrolls
 * move the sheet's top margin, and flings or the last scroll direction either start FlingAnimator
 * or dismiss. A tap on an app adds one to its count in UsageStore's prefs, and shareTo builds the
 * intent, starts it and slides the sheet out.
 */
package com.abc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dalnotix.harborcontrol_43597887.R;

import share.AppGridAdapter;
import share.UsageStore;
import share.IconLoader;
import share.GridMeasureListener;
import share.ShowContentTask;
import share.DismissAnimationListener;
import share.PressReleaseTask;
import share.TapReleaseTask;
import share.ApkCopyThread;
import share.FlingAnimator;
import share.AppQueryThread;

public class Popup extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener, GridMeasureListener {

	public List listItems;
	LinearLayout mainContent;
	private ShareGrid moreApps;
	private AppGridAdapter adapter;
	private boolean visible;
	private UsageStore usageStore;
	private int shareType;
	private int screenHeight;
	private String title;
	private String subject;
	private String shareText = "";
	private String filePath;
	public File apkFile;
	private ApkCopyThread apkCopier;
	private String mimeType;
	private DisplayMetrics displayMetrics;
	private int spacingPx;
	private IconLoader iconLoader;
	private PackageManager packageManager;
	private int orientation;
	private int marginPx;
	private FlingAnimator flingAnimator;
	private GestureDetector gestureDetector;
	private float lastScrollY;
	int minTopMargin;
	private int contentTop;

	/**
	 * These static methods read, set or call members of the given Popup, so code outside this
	 * class can reach its private state.
	 */
	public static File getApkFile(Popup popup) {
		return popup.apkFile;
	}

	public static boolean isVisible(Popup popup) {
		return popup.visible;
	}

	public static UsageStore getUsageStore(Popup popup) {
		return popup.usageStore;
	}

	public static File copyApk(Popup popup) {
		return popup.copyOwnApk();
	}

	public static void startShare(Popup popup, ResolveInfo info) {
		popup.shareTo(info);
	}

	/**
	 * Binds an app entry to a grid item: tag, icon and label.
	 */
	public static void bindItem(Popup popup, ResolveInfo info, LinearLayout item) {
		item.setTag(info);
		Bitmap bitmap = popup.iconLoader.loadIcon(item);
		((ImageButton) item.getChildAt(0)).setImageBitmap(bitmap);
		((TextView) item.getChildAt(1)).setText(info.loadLabel(popup.packageManager));
	}

	public static void setVisible(Popup popup, boolean visible) {
		popup.visible = visible;
	}

	public static LinearLayout getMainContent(Popup popup) {
		return popup.mainContent;
	}

	public static int getMinTopMargin(Popup popup) {
		return popup.minTopMargin;
	}

	public static List getListItems(Popup popup) {
		return popup.listItems;
	}

	/**
	 * Makes the sheet visible, then slides it up over 200 ms from one own height below its place.
	 */
	public static void showContent(Popup popup) {
		TranslateAnimation slideIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		slideIn.setDuration(200);
		popup.mainContent.setVisibility(View.VISIBLE);
		popup.mainContent.startAnimation(slideIn);
	}

	public static int getShareType(Popup popup) {
		return popup.shareType;
	}

	public static IconLoader getIconLoader(Popup popup) {
		return popup.iconLoader;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window w = getWindow();
		WindowManager.LayoutParams wParam = w.getAttributes();
		// Replaces every window flag with FLAG_DIM_BEHIND alone, and dims the content behind to
		// 30%.
		wParam.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wParam.dimAmount = 0.3f;
		w.setAttributes(wParam);
	}

	@Override
	public void onBackPressed() {
		// Slides the sheet down by its own height, with DismissAnimationListener on its end; the
		// default back handling below runs at once, without waiting for the animation.
		TranslateAnimation slideOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		slideOut.setDuration(200);
		slideOut.setAnimationListener(new DismissAnimationListener(this));
		mainContent.startAnimation(slideOut);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The click comes from the button inside a grid item; the ResolveInfo lives on the tag of
		// the parent item, where bindItem puts it.
		LinearLayout it = (LinearLayout) v.getParent();
		ResolveInfo rInfo = (ResolveInfo) it.getTag();
		if (rInfo != null) {
			String packageName = rInfo.activityInfo.packageName;
			// The share count per package name, e.g. 2 becomes 3; commit writes it synchronously
			// before shareTo starts the target.
			int freq = usageStore.prefs.getInt(packageName, 0);
			usageStore.prefs.edit().putInt(packageName, ++freq).commit();
			shareTo(rInfo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the shared UsageStore once; later instances of this activity reuse it.
		if (UsageStore.instance == null) {
			UsageStore.instance = new UsageStore(this);
		}
		usageStore = UsageStore.instance;
		Intent data = getIntent();
		// Element 0 is the share text, where empty or null keeps "", and element 1 is the file
		// path that types 4 and 5 use.
		String[] sl = data.getStringArrayExtra("text");
		if (sl != null) {
			if (sl.length > 0) {
				shareText = TextUtils.isEmpty(sl[0]) ? "" : sl[0];
			}
			if (sl.length > 1) {
				filePath = sl[1];
			}
		}
		title = data.getStringExtra("title");

		String sub = data.getStringExtra("subject");
		subject = TextUtils.isEmpty(sub) ? "Try a new " + usageStore.appName
				+ " app" : sub;
		title = TextUtils.isEmpty(title) ? "Share" : title;

		shareType = data.getIntExtra("type", 1);
		mimeType = "*/*";
		switch (shareType) {
		case 1: // plain text
			mimeType = "text/plain";
			break;
		case 2: // text with store link
			mimeType = "text/plain";
			shareText += "\n"
					+ ("http://play.google.com/store/apps/details?id=" + getPackageName());
			break;
		case 4: // images
			mimeType = "image/*";
			break;
		case 5: // single file
			// Type 5 takes the MIME type from the extension after the last dot, e.g. "docs/a.pdf"
			// gives "pdf".
			if (filePath.lastIndexOf(".") != -1) {
				String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
				// null for an unknown extension, which keeps "*/*".
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						ext);
				mimeType = type != null ? type : mimeType;
			} else {
				mimeType = "*/*";
			}
			break;
		case 3: // own apk
			mimeType = "application/vnd.android.package-archive";
			break;
		}
		// Appended for every share type, after any type-specific text.
		shareText += ("\nTry this and more amazing apps \n http://apps.example/app/");
		Log.e("Share", "Type >" + mimeType + "\n<Text>" + shareText
				+ "\n<Title>" + title);

		AppQueryThread apps = new AppQueryThread(this, mimeType, shareText, title);
		apps.start();
		// Copying runs in parallel with the app query; shareTo waits for it to end.
		if (shareType == 3) {
			apkCopier = new ApkCopyThread(this);
			apkCopier.start();
		}
		Resources r = getResources();
		displayMetrics = r.getDisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		// Above API 12 the size comes from Display.getSize; older versions use getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		} else {
			screenHeight = display.getHeight();
		}
		orientation = r.getConfiguration().orientation;
		// 4 dp in pixels, e.g. 8 px at density 2.
		marginPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popup);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		int position;
		// Action -999 marks an event forwarded by ShareGrid, whose coordinates are already
		// relative to the grid. Root coordinates are shifted by the tops of the sheet, all_apps
		// and the grid plus the margin. For example, tops 600, 40 and 10 with an 8 px margin map y
		// = 700 to 42.
		if (e.getAction() == -999) {
			position = moreApps.pointToPosition((int) e.getX(), (int) e.getY());
		} else {
			lastScrollY = 0;
			int firstItemExpectedY = mainContent.getTop()
					+ findViewById(R.id.all_apps).getTop() + moreApps.getTop() + marginPx;
			position = moreApps.pointToPosition((int)e.getX()-marginPx
					, (int) e.getY() - firstItemExpectedY);
		}
		if (position != AdapterView.INVALID_POSITION) {
			View v = ((LinearLayout)adapter.views[position]).getChildAt(0);
			v.setPressed(true);
			// The button stays pressed until PressReleaseTask runs 100 ms later.
			v.postDelayed(new PressReleaseTask(this, v), 100);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only a mostly vertical fling counts: upward, with negative velocityY, starts
		// FlingAnimator; downward dismisses the sheet.
		if (velocityY < 0) {
			if (Math.abs(velocityY) > Math.abs(velocityX)) {
				flingAnimator = new FlingAnimator(this);
				flingAnimator.start();
			}
		} else if (velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
		int lastY = param.topMargin;
		// distanceY is positive when the finger moves up, so the sheet rises; e.g. margin 500 and
		// distanceY 30 give 470.
		int y = (int) (lastY - distanceY);
		// Keeps the margin at minTopMargin or more, where the sheet is fully shown; it is negative
		// when the sheet is taller than the screen.
		y = y < minTopMargin ? minTopMargin : y;
		param.topMargin = y;
		mainContent.setLayoutParams(param);
		// onTouch reads the sign of the last step when the finger lifts.
		lastScrollY = distanceY;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.e("Share", "onSingleTapUp");
		int position;
		if (e.getAction() == -999) {
			position = moreApps.pointToPosition((int) e.getX(), (int) e.getY());
		} else {
			int firstItemExpectedY = mainContent.getTop()
					+ findViewById(R.id.all_apps).getTop() + moreApps.getTop() + marginPx;
			position = moreApps.pointToPosition((int)e.getX()-marginPx
					, (int) e.getY() - firstItemExpectedY);
		}
		if (position != AdapterView.INVALID_POSITION) {
			View l = ((LinearLayout)adapter.views[position]).getChildAt(0);
			// The tag on the item's first child is cast to a click listener and invoked; a null
			// tag skips both the click and the press highlight.
			final Object tag = l.getTag();
			if (tag != null) {
				((View.OnClickListener)tag).onClick(l);
				l.setPressed(true);
				l.postDelayed(new TapReleaseTask(this, l), 100);
			}
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Creates the shared IconLoader once.
		if (IconLoader.instance == null) {
			IconLoader.instance = new IconLoader(this);
		}
		iconLoader = IconLoader.instance;
		packageManager = getPackageManager();
		mainContent = (LinearLayout) findViewById(R.id.main_content);
		moreApps = (ShareGrid) findViewById(R.id.more_apps);
		gestureDetector = new GestureDetector(this, this);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		findViewById(R.id.root).setOnTouchListener(this);
		// 4 columns in portrait, and 6 in landscape.
		moreApps.setNumColumns((Configuration.ORIENTATION_PORTRAIT == orientation) ? 4 : 6);
		spacingPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
		// Set last: ShareGrid.onMeasure calls layoutContent only once this is non-null.
		moreApps.popup=this;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the root goes to the detector first.
		boolean handled = gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.e("Share", "onTouch> ACTION UP");

			// On release, a last scroll step upward starts FlingAnimator unless one is running, a
			// step downward dismisses, and zero does nothing; onDown on the root resets it to
			// zero, so a plain tap neither flings nor dismisses.
			if (lastScrollY > 0
					&& (flingAnimator == null || !flingAnimator.running)) {
				flingAnimator = new FlingAnimator(this);
				flingAnimator.start();
			} else if (lastScrollY < 0) {
				onBackPressed();
			}
		}
		return handled;
	}

	public final void animateGrid(){
		if(listItems!=null){
			// ShowContentTask is posted to run 50 ms later.
			mainContent.postDelayed(new ShowContentTask(this), 50);
					
			// Refresh the existing adapter or attach a new one
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new AppGridAdapter(this);
				moreApps.setAdapter(adapter);
				findViewById(R.id.all_apps).setVisibility(View.VISIBLE);
			}
			// Animate the grid items
			AnimationSet set = new AnimationSet(true);
			RotateAnimation rotate = new RotateAnimation(-90,0, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			ScaleAnimation scale = new ScaleAnimation(.5f, 1.0f, .5f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
			AlphaAnimation alpha = new AlphaAnimation(0, 1);
			set.addAnimation(alpha);
			set.addAnimation(scale);
			set.addAnimation(rotate);
			set.setDuration(230);
			set.setInterpolator(new OvershootInterpolator(2.0f));
			LayoutAnimationController controller = new LayoutAnimationController(
					set);
			moreApps.setLayoutAnimation(controller);
			moreApps.startLayoutAnimation();
		}
	}

	@Override
	public final void layoutContent(int containerHeight) {
		int top = findViewById(R.id.all_apps).getTop();
		// Full sheet height: top of all_apps plus the grid height, four margins, 14 and 42. For
		// example, top 100, grid 600 and an 8 px margin give 788; on a 1280 px screen minTopMargin
		// is 492.
		contentTop = top+containerHeight+(marginPx<<2)+14+42;
		minTopMargin = screenHeight - contentTop;
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mainContent
				.getLayoutParams();
		// The starting margin shows about three icon rows and two gaps, e.g. 1280 - (3*96 + 2*30 +
		// 100 + 0) = 832.
		p.topMargin = screenHeight
				- (3 * iconLoader.iconSize + 2 * spacingPx+top + moreApps.getTop());
		mainContent.setLayoutParams(p);
		animateGrid();
	}
	
	/**
	 * Returns "<packageName>.apk" in the app's external "Apk" folder, creating an empty file if
	 * absent. It returns null when external storage isn't mounted or the folder is unavailable; a
	 * failed create is only logged, and the file is still returned.
	 */
	private File getApkFileFor(String packageName){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File target = getExternalFilesDir("Apk");
			if(target!=null){
				target = new File(target,packageName+".apk");
				if(!target.exists()){
					try {
						target.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return target;
			}
		}
		return null;
	}
	
	private File copyOwnApk(){
		String packageName = getPackageName();
		File target = getApkFileFor(packageName);
		if(target!=null){
			// The package's launcher activity leads to its applicationInfo.sourceDir, the
			// installed package file.
			Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
			intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
			intentToResolve.setPackage(packageName);
			ResolveInfo rInfo = getPackageManager().queryIntentActivities(intentToResolve, 0).get(0);
			File src = new File(rInfo.activityInfo.applicationInfo.sourceDir);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis =  new FileInputStream(src);
				byte[] data = new byte[fis.available()];
				fis.read(data);
				fos = new FileOutputStream(target);
				fos.write(data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(fis!=null)
						fis.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					if(fos!=null){
						fos.flush();
						fos.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// The target is returned even when the copy threw.
		return target;
		
	}

	/**
	 * Actual code that starts activity of the app we were up to share to
	 * First Check if it is a file share then also check & report if error occurred
	 */
	private void shareTo(ResolveInfo info){
		Intent i = new Intent(Intent.ACTION_SEND);
		ActivityInfo activity = info.activityInfo;
		ComponentName name = new ComponentName(activity.applicationInfo.packageName,
				activity.name);
		// The explicit component routes the intent straight to the chosen activity.
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setComponent(name);
		Uri uri;
		switch (shareType) {
		case 3:
			try {
				// An interrupted wait is only logged, and apkFile is read anyway.
				apkCopier.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// null when there is no external storage to copy to.
			uri = apkFile != null ? Uri.fromFile(apkFile) : null;
			if (uri != null) {
				i.putExtra(Intent.EXTRA_STREAM, uri);
			}else{
				Log.e("Share", "URI is NULL");
			}
			break;
		case 5:
			uri = Uri.fromFile(new File(filePath));
			if (uri != null) {
				i.putExtra(Intent.EXTRA_STREAM, uri);
			}else{
				Log.e("Share", "URI is NULL");
			}
			break;
		case 4:
			// One URI uses ACTION_SEND with a single stream, zero uses ACTION_SEND with an empty
			// list, and two or more use ACTION_SEND_MULTIPLE with the list.
			ArrayList<Uri> imageUriList = UsageStore.getImageUris(
					this, filePath);
			i.setAction(imageUriList.size() < 2 ? Intent.ACTION_SEND
					: Intent.ACTION_SEND_MULTIPLE);
			if(imageUriList.size()==1){
				i.putExtra(Intent.EXTRA_STREAM, imageUriList.get(0));
			}else{
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
			}
			break;
		}
		Log.e("Share", "Text>" +shareText);
		i.setType(mimeType);
		// Text and subject are added for every type, file shares included.
		i.putExtra(Intent.EXTRA_TEXT, shareText);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		startActivity(i);
		TranslateAnimation slideOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		slideOut.setDuration(200);
		slideOut.setAnimationListener(new DismissAnimationListener(this));
		mainContent.startAnimation(slideOut);
		// Calls the Activity's own back handling directly, so this class's onBackPressed doesn't
		// start a second slide-out.
		super.onBackPressed();
	}
}
