package com.dalnotix.harborcontrol_43597887;

import java.util.ArrayList;

import game.StringListCallback;

/**
 * Saves the loaded requests in the activity's request store.
 */
public final class RequestsSaver implements StringListCallback {
	@Override
	public final void onStringsReady(ArrayList requests) {
		// Every list the manager delivers goes straight to the activity's store, with no filtering
		// here.
		loader.activity.facebookRequests.save(requests);
	}

	private RequestsLoader loader;

	RequestsSaver(RequestsLoader loader) {
		this.loader = loader;
	}
}
