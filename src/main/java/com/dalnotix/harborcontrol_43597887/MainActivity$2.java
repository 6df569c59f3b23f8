package com.dalnotix.harborcontrol_43597887;

/**
 * Asks the data store for the stored strings and loads them into the offers.
 */
final class MainActivity$2 implements Runnable {

	@Override
	public final void run() {
		activity.activityHelper.dataStore
				.onRunnable(new MainActivity$2$1(this));
	}

	final MainActivity activity;

	MainActivity$2(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
}
