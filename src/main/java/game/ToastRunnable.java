/*
 * Runnable that, each time it runs, shows the stored message as a short toast with the stored
 * activity as its context.
 */
package game;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
  private final Activity activity;
  private final String message;

  public ToastRunnable(final Activity activity, final String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
  }
}
