/*
 * Device stand-in (the host's part): builds MainActivity under Robolectric, hands libGDX the
 * renderer stand-in, calls the surface's changed/draw-frame callbacks frame after frame, and feeds
 * touches, drags and the back key to the game's view, the way a phone's screen would. Everything
 * else is the program's own code. Coordinates are screen pixels of a 1280x768 surface, y down.
 */
package host;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.dalnotix.harborcontrol_43597887.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

public final class Device {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 768;
    private static final long FRAME_MS = 16;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10 = GlStandIn.gl10();
    /** When set, frames are paced at about 60 per second of wall time (for a person typing). */
    public boolean paced;

    public Device() {
        startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(GlStandIn.gl20());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        idle();
    }

    /** The stand-in server for the app's own hosts, once per JVM (hosts file: see the start command). */
    private static void startServer() {
        if (System.getProperty("standin.server") == null) {
            try {
                StandInServer.start(new File("target/test-classes/server"));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server", e);
            }
            System.setProperty("standin.server", "on");
        }
    }

    /** Runs n frames; the main looper runs what was posted to it after each one. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.currentTimeMillis();
            graphics.onDrawFrame(gl10);
            idle();
            if (paced) {
                long left = FRAME_MS - (System.currentTimeMillis() - start);
                if (left > 0) {
                    try {
                        Thread.sleep(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A finger put down at (x1,y1), moved in steps to (x2,y2) one frame apart, then lifted. */
    public void drag(float x1, float y1, float x2, float y2, int steps) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The Android dialog showing over the game, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The next activity the app started (a share chooser, the market ...), or null. */
    public Intent startedActivity() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
