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
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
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
        newProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(GlStandIn.gl20());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        idle();
    }

    private static Map<Field, Object> firstValues;

    /**
     * A device starts an app in a new process, with its classes' static fields as their class
     * initialisers left them. This JVM keeps the app's classes between starts, so the first start
     * records those values (after initialising every class of the app) and each later start puts
     * them back, emptying the collections among them.
     */
    private static void newProcess() {
        // Only Collection values are emptied. A static Map or array gets back the same object with
        // whatever it holds by then, whereas a new process builds it afresh in the class
        // initialiser.
        if (firstValues == null) {
            firstValues = new HashMap<>();
            for (String name : appClasses()) {
                try {
                    for (Field field : Class.forName(name, true, Device.class.getClassLoader()).getDeclaredFields()) {
                        int m = field.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            firstValues.put(field, field.get(null));
                        }
                    }
                } catch (Throwable e) {
                    // a class whose initialiser needs a running app keeps no state before it runs
                }
            }
            return;
        }
        for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
            try {
                e.getKey().set(null, e.getValue());
                if (e.getValue() instanceof Collection) {
                    ((Collection<?>) e.getValue()).clear();
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static List<String> appClasses() {
        List<String> names = new ArrayList<>();
        Path root = Paths.get("target/classes");
        for (String pkg : new String[] {"game", "unnamed", "share", "core", "com/abc", "com/dalnotix", "com/lanvanex"}) {
            try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f -> names.add(
                        root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return names;
    }

    /** The stand-in server for the app's own hosts, once per JVM (hosts file: see the start command). */
    private static void startServer() {
        if (System.getProperty("standin.server") == null) {
            try {
                StandInServer.start(new File("target/test-classes/server"));
            } catch (BindException e) {
                System.out.println("StandInServer: ports 80/443 taken; using the server already there");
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

    /** Clicks the view of the showing dialog whose text is the given one; false if none. */
    public boolean press(String text) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            return false;
        }
        view.performClick();
        frames(2);
        return true;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
