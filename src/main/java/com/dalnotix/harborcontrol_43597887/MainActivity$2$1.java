package com.dalnotix.harborcontrol_43597887;

import java.util.ArrayList;

import game.StringListCallback;

/**
 * Hands the loaded requests to the activity's offers repository.
 */
public final class MainActivity$2$1 implements StringListCallback {
	@Override
	public final void onStringsReady(ArrayList requests) {
		runnable.activity.offers.save(requests);
	}

	private MainActivity$2 runnable;

	MainActivity$2$1(MainActivity$2 runnable) {
		this.runnable = runnable;
	}
}
