package core;

import android.content.Context;
import android.content.Intent;

import game.AppUtils;

/**
 * Hands each broadcast of the library's receiver to its AppUtils entry: a package install, a
 * restart of the device (which drops the alarms), or an alarm.
 */
public final class AlarmEventHandler {

    public static void handle(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            AppUtils.onPackageAdded(context, intent);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            AppUtils.restoreAlarms(context);
        } else {
            AppUtils.onAlarm(context, intent);
        }
    }
}
