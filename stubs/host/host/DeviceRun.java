/*
 * The start (device stand-in, host's part): runs MainActivity on the Device and reads commands
 * typed on standard input, one a line, printing after each which screen is showing:
 *   tap X Y | drag X1 Y1 X2 Y2 [STEPS] | back | press TEXT (a button of the open dialog)
 *   | wait N (frames) | quit
 * Like a phone, the game runs on between commands: frames are drawn (paced) and the main looper's
 * clock moves while the next line is awaited, and a command that touches the screen or a dialog
 * takes at least a finger's time before the next line is read.
 * Run through host.Start, which hands this class to Robolectric's runner.
 */
package host;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DeviceRun {
    /** The least time a person's finger takes from one touch to the next. */
    private static final long FINGER_MS = 500;
    /** The commands that touch the screen or a dialog. */
    private static final Set<String> TOUCHES = Set.of("tap", "drag", "back", "press");
    private static final String END = new String("end of input");

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.paced = true;
        report(device, "start");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String read; (read = in.readLine()) != null; ) {
                    lines.add(read);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long ready = 0;
        while (true) {
            String line = System.currentTimeMillis() < ready ? null : lines.poll();
            if (line == null) {
                device.frames(1);
                continue;
            }
            if (line == END) {
                return;
            }
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            if (TOUCHES.contains(w[0])) {
                ready = System.currentTimeMillis() + FINGER_MS;
            }
            try {
                switch (w[0]) {
                    case "tap":
                        device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                        break;
                    case "drag":
                        device.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                                Float.parseFloat(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 10);
                        break;
                    case "press":
                        if (!device.press(line.trim().substring(5).trim())) {
                            System.out.println("! no such button in an open dialog");
                        }
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.frames(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("? commands: tap X Y | drag X1 Y1 X2 Y2 [STEPS] | back | press TEXT | wait N | quit");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            report(device, line.trim());
        }
    }

    private static String lastToast;

    private static void report(Device device, String command) {
        StringBuilder out = new StringBuilder("> ").append(command).append(" -> screen: ")
                .append(device.screen() == null ? "none" : device.screen().getClass().getSimpleName());
        Dialog dialog = device.dialog();
        if (dialog != null) {
            out.append(", dialog: ").append(dialog.getClass().getSimpleName());
        }
        Intent started;
        while ((started = device.startedActivity()) != null) {
            out.append(", started: ").append(started.getAction() != null ? started.getAction() : started.getComponent());
        }
        String toast = device.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append(", toast: ").append(toast);
            lastToast = toast;
        }
        System.out.println(out);
    }
}
