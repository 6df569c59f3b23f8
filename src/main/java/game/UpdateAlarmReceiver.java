/*
 * Passes every received broadcast's context and intent unchanged to AppUtils.onAlarm.
 */
package game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.onAlarm(context, intent);
	}
}
