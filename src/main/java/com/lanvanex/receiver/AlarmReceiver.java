/*
 * Android broadcast receiver that passes every broadcast it receives, with its context and intent
 * unchanged, to AlarmEventHandler.handle.
 */
package com.lanvanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.AlarmEventHandler;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmEventHandler.handle(context, intent);
	}

}
