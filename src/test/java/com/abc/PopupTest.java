/*
 * Robolectric tests of the Popup share sheet. installApp registers apps that answer ACTION_SEND
 * for a MIME type. open starts the popup with an intent carrying the text array, title, subject
 * and type extras, waits for its app list and runs its posted work. The tests then tap or drag
 * through the root view and check the intent the sheet started and the usage counts it stored. The
 * static UsageStore and IconLoader instances are cleared before each test, so every test builds
 * them again.
 */
package com.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnotix.harborcontrol_43597887.R;

import host.ShadowAndroidGraphics;

import share.IconLoader;
import share.UsageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** The share sheet, started by its intent: the apps that take the share, most used first; a tap sends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PopupTest {

    /**
     * Adds a resolvable activity named pkg + ".Send" to the package manager shadow, so an
     * ACTION_SEND query for exactly this MIME type lists the package.
     */
    static void installApp(String pkg, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        // The label the sheet shows for the app is the package name itself.
        info.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    /** The sheet's shared usage counts and icons are made once a process; each test is a new one. */
    @Before
    public void newProcess() {
        // Without this, a static instance made in an earlier test would keep that test's
        // preferences and icons.
        UsageStore.instance = null;
        IconLoader.instance = null;
    }

    static Popup open(Intent intent) throws InterruptedException {
        Popup popup = Robolectric.buildActivity(Popup.class, intent).setup().get();
        // The list is filled off the main thread. This polls at most 500 times, sleeping 10 ms and
        // then running pending main-looper work, so it waits about 5 s. If listItems stays null,
        // the popup is still returned.
        for (int i = 0; i < 500 && popup.listItems == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moves the main looper's clock 300 ms ahead, so tasks posted with a delay up to that long
        // run before the test inspects the sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return popup;
    }

    /** Taps the grid's first app through the sheet's root, as a finger does, and gives the share it started. */
    static Intent tapFirstApp(Popup popup) {
        View first = ((ShareGrid) popup.findViewById(R.id.more_apps)).getChildAt(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        // Centre of the first grid child in window coordinates. For example, a child at (40, 600)
        // sized 100 x 120 gives (90, 660).
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        View root = popup.findViewById(R.id.root);
        long t = SystemClock.uptimeMillis();
        // Both events go to the root, not the child, so they pass through every touch handler the
        // sheet puts above the grid.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so it counts as a tap and not a move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null if the tap started no activity.
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void tappingTheFirstAppSendsTheShareToTheMostUsedApp() throws Exception {
        installApp("org.mail", "text/plain");
        installApp("org.chat", "text/plain");
        Context context = RuntimeEnvironment.getApplication();
        // org.chat gets a stored count of 2 and org.mail has none, so org.chat must come first
        // even though it was registered second.
        context.getSharedPreferences("share_usage", Context.MODE_PRIVATE).edit().putInt("org.chat", 2).commit();
        Intent intent = new Intent(context, Popup.class).putExtra("text", new String[] {"Hello"})
                .putExtra("title", "Tell a friend").putExtra("subject", "Harbor").putExtra("type", 1);
        Popup popup = open(intent);
        assertEquals(View.VISIBLE, popup.mainContent.getVisibility());

        Intent sent = tapFirstApp(popup);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.chat", sent.getComponent().getPackageName());
        assertEquals("text/plain", sent.getType());
        // The sheet appends more text after the given text and a newline.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello\n"));
        assertEquals("Harbor", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The tap adds one to the sent app's count: 2 becomes 3.
        assertEquals(3, context.getSharedPreferences("share_usage", Context.MODE_PRIVATE).getInt("org.chat", 0));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void aShareWithNoTextOrAFileOfUnknownTypeStillGoesOut() throws Exception {
        installApp("org.mail", "text/plain");
        installApp("org.files", "*/*");
        Context context = RuntimeEnvironment.getApplication();
        // With no text extra, EXTRA_TEXT begins with an empty text, then the newline and the
        // appended line.
        Intent sent = tapFirstApp(open(new Intent(context, Popup.class).putExtra("type", 1)));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("\nTry this"));

        sent = tapFirstApp(open(new Intent(context, Popup.class)
                .putExtra("text", new String[] {"My harbor", "/sdcard/harbor.save"}).putExtra("type", 5)));
        assertEquals("*/*", sent.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/harbor.save")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theOwnApkIsSentAsItsCopyOrWithoutOneWhenThereIsNoStorage() throws Exception {
        installApp("org.mail", "application/vnd.android.package-archive");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, Popup.class).putExtra("text", new String[] {"Play"}).putExtra("type", 3);
        // With storage mounted, the sheet copies the APK to apkFile and attaches that copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Popup popup = open(intent);
        Intent sent = tapFirstApp(popup);
        assertEquals(Uri.fromFile(popup.apkFile), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(popup.apkFile.exists());

        // With storage removed, the share still goes to the app, only without a stream.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        sent = tapFirstApp(open(intent));
        assertEquals("org.mail", sent.getComponent().getPackageName());
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void aSheetTallerThanTheScreenDragsUpToWhereItIsFullyShown() throws Exception {
        installApp("org.mail", "text/plain");
        Context context = RuntimeEnvironment.getApplication();
        Popup popup = open(new Intent(context, Popup.class).putExtra("text", new String[] {"Hello"}).putExtra("type", 1));
        assertTrue(popup.minTopMargin < 0);
        View root = popup.findViewById(R.id.root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves run from y 280 down to 0 in steps of 20, 15 events each 16 ms apart, for a 300 px
        // upward drag in all. The top margin must stop at minTopMargin rather than follow the
        // finger further.
        for (int y = 280; y >= 0; y -= 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(popup.minTopMargin, ((LinearLayout.LayoutParams) popup.mainContent.getLayoutParams()).topMargin);
    }
}
