/*
 * Shows one update notice. When AppUtils.initialized is set, it posts an UpdateDialog to the
 * update state's handler; otherwise it shows a notification whose tap opens this package's Play
 * Store page. The notification's title, message and icon come from the update state's settings and
 * the application info.
 */
package game;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppLauncher;

final class UpdateNoticeTask implements Runnable {
    private AppUpdateState updateState;

    UpdateNoticeTask(AppUpdateState origin) {
        this.updateState = origin;
    }

    @Override
    public final void run() {
        // The dialog path returns at once, so each run gives either the dialog or the
        // notification, never both.
        if (AppUtils.initialized) {
            this.updateState.handler.post(new UpdateDialog(this.updateState));
            return;
        }
        Context context = this.updateState.context;
        String packageName = this.updateState.context.getPackageName();
        // Notifies with the Play Store page of this package as a PendingIntent with request code 0;
        // the message is passed twice.
        AppLauncher.showNotification(context, PendingIntent.getActivity(context, 0, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), PendingIntent.FLAG_IMMUTABLE), this.updateState.settings.notificationTitle, this.updateState.settings.notificationMessage, this.updateState.context.getApplicationInfo().icon, this.updateState.settings.notificationMessage, 0);
    }
}
