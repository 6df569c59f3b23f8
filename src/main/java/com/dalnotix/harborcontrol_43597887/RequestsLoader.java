package com.dalnotix.harborcontrol_43597887;

/**
 * Asks the Facebook manager for the player's app requests and saves them through a RequestsSaver.
 */
final class RequestsLoader implements Runnable {

	@Override
	public final void run() {
		// Each run builds a fresh RequestsSaver that writes back into this loader's activity.
		activity.activityHelper.facebookManager
				.loadRequests(new RequestsSaver(this));
	}

	final MainActivity activity;

	RequestsLoader(MainActivity activity) {
		this.activity = activity;
	}
}
