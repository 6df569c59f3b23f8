package com.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalnotix.harborcontrol_43597887.R;

import host.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The share sheet, started by its intent: the apps that take the share, most used first; a tap sends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PopupTest {

    static void installApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void tappingTheFirstAppSendsTheShareToTheMostUsedApp() throws Exception {
        installApp("org.mail");
        installApp("org.chat");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("share_usage", Context.MODE_PRIVATE).edit().putInt("org.chat", 2).commit();
        Intent intent = new Intent(context, Popup.class).putExtra("text", new String[] {"Hello"})
                .putExtra("title", "Tell a friend").putExtra("subject", "Harbor").putExtra("type", 1);
        Popup popup = Robolectric.buildActivity(Popup.class, intent).setup().get();
        for (int i = 0; i < 500 && popup.listItems == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, popup.mainContent.getVisibility());

        View first = ((ShareGrid) popup.findViewById(R.id.more_apps)).getChildAt(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        View root = popup.findViewById(R.id.root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent sent = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.chat", sent.getComponent().getPackageName());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello\n"));
        assertEquals("Harbor", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(3, context.getSharedPreferences("share_usage", Context.MODE_PRIVATE).getInt("org.chat", 0));
        assertTrue(popup.isFinishing());
    }
}
