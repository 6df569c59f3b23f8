package com.dalnotix.harborcontrol_43597887;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.parse.Parse;

import game.ActivityEventListener;
import game.ActivityHelper;
import game.ActivityHelper$4;
import game.AdAlarmHelper;
import game.AdsController;
import game.AdsManager;
import game.AnalyticsManager;
import game.AppInitializer;
import game.AppServices;
import game.Callback2;
import game.DailyRewardDialog;
import game.FacebookActionHelper;
import game.GameProgress;
import game.HarborGame;
import game.JsonHelper;
import game.MapRepository;
import game.OfferTexts;
import game.PlayScreen;
import game.PreferenceStore;
import game.ScoreRewardListener;
import game.SessionHolder;
import game.UserRequest;
import game.WorldRenderer;

import org.json.JSONObject;

/**
 * Game activity that wires the shared singletons into the helper and forwards lifecycle, activity
 * results, play state and coin rewards to them.
 */
@SuppressLint("NewApi")
public class MainActivity extends AndroidApplication implements ActivityEventListener,
		ScoreRewardListener {
	private HarborGame gameListener;
	// main store
	private GameProgress gameData;
	MapRepository<UserRequest> offers;
	ActivityHelper activityHelper;
	private AdsManager ads;
	private AnalyticsManager analytics; // manages dialog results and events from
										// dialogs launching
	private AppServices components;
	private OfferTexts rewardConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AnalyticsManager.instance == null)
			AnalyticsManager.instance = new AnalyticsManager(this); 
		analytics = AnalyticsManager.instance;
		analytics.session.listener.onCreate(savedInstanceState);
		if(AppServices.instance == null)
			AppServices.instance = new AppServices(this); 
		components = AppServices.instance;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activityHelper = ActivityHelper.getInstance(this);
		gameListener = new HarborGame(activityHelper, this);
		initialize(gameListener, cfg);
		// Progress must exist before the ads manager is built, since AdsManager takes it in its
		// constructor.
		if (GameProgress.instance == null)
			GameProgress.instance = new GameProgress(); 
		gameData = GameProgress.instance;
		// wire the helper to the shared managers
		if (AnalyticsManager.instance == null)
			AnalyticsManager.instance = new AnalyticsManager(this);
		activityHelper.dataStore = AnalyticsManager.instance;
		if (AdsManager.instance == null)
			AdsManager.instance = new AdsManager(this, gameData);
		activityHelper.ads = AdsManager.instance;
		if (AppServices.instance == null)
			AppServices.instance = new AppServices(this);
		activityHelper.services = AppServices.instance;
		analytics.progress = gameData;
		if (AdsManager.instance == null)
			AdsManager.instance = new AdsManager(this, gameData);
		ads = AdsManager.instance;
		AppInitializer.init();
		Parse.initialize(this, getResources().getString(
				R.string.parse_app_id), getResources().getString(
				R.string.parse_client_key));
		Gdx.input.setCatchBackKey(false);
		// get offers data from progress
		offers = gameData.facebookRequests;
		// Offers load only once the helper runs and the data store is ready; otherwise they stay
		// as read from progress.
		if (activityHelper.isRunning()
				&& activityHelper.dataStore.isReady()) {
			Runnable loadOffers = new MainActivity$2(this);
			if (ActivityHelper.isMainThread())
				loadOffers.run();
			else
				((Activity) activityHelper.context).runOnUiThread(loadOffers);
		}

		if (Build.VERSION.SDK_INT >= 19)
			// Hide the navigation bar and the status bar (immersive mode).
			this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_IMMERSIVE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// The three entries each hold pipe-separated fields; in the first, the 1000 base gives the
		// 2000 offer, which is double the base.
		rewardConfig = new OfferTexts(
				"1000|1000|Get 1000 Coins FREE!|Get 2000 Coins FREE!|Download Now & Get 1000 Instant Coins FREE.| & Get 1000 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 1000 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 2000 FREE Coins!",
				"800|800|Get 800 Coins FREE!|Get 1600 Coins FREE!|Download Now & Get 800 Instant Coins FREE.| & Get 800 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 800 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 1600 FREE Coins!",
				"500|500|Get 500 Coins FREE!|Get 1000 Coins FREE!|Download Now & Get 500 Instant Coins FREE.| & Get 500 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 500 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 1000 FREE Coins!",
				3);

		AdAlarmHelper.initAds(this, this, rewardConfig);
		// Runs on the UI thread; when already there it runs directly and onCreate returns at once.
		Runnable runnable = new ActivityHelper$4(activityHelper);
		if (ActivityHelper.isMainThread()) {
			runnable.run();
			return;
		}
		((Activity) activityHelper.context).runOnUiThread(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		analytics.session.listener.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.session.listener.onStop();
		AdsController controller = components.adServices.controller;
		// secondHelper may be null here, but onDestroy releases it with no check.
		if (controller.secondHelper != null)
			controller.secondHelper.stop();
		// Resetting the shown state on stop lets the ad alarm show again after the next start.
		AdAlarmHelper.resetShown();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is set again on focus gain with the sticky flag, as the system can clear
		// these flags while focus is lost.
		if (Build.VERSION.SDK_INT >= 19 && hasFocus)
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SessionHolder session = analytics.session;
		session.listener.onActivityResult(requestCode, resultCode, data);
		// on success the pending action is resumed,
		// otherwise the listener is told that the request was cancelled
		FacebookActionHelper facebook = session.facebook;
		// Any non-OK result reports a "Request cancelled" error to the listener and drops the
		// pending action; with no listener, the pending action is left as it was.
		if (resultCode != RESULT_OK) {
			if (FacebookActionHelper.resultListener != null) {
				JSONObject result = JsonHelper.create("error",
						"Request cancelled");
				if (FacebookActionHelper.resultListener != null)
					FacebookActionHelper.resultListener
							.onResult(null, result);
				facebook.pendingAction = FacebookActionHelper.PendingAction.NONE;
			}
		} else {
			FacebookActionHelper.PendingAction pendingAction = facebook.pendingAction;
			Bundle actionData = facebook.actionData;
			Callback2 listener = FacebookActionHelper.resultListener;
			facebook.waitingForSession = false;
			// The pending action, its data and the listener are read before the flag is cleared
			// and then written back, so performPendingAction sees the same request that started
			// the login.
			facebook.pendingAction = pendingAction;
			facebook.actionData = actionData;
			FacebookActionHelper.resultListener = listener;
			facebook.performPendingAction();
		}
		// The ads data helper gets every result first; the base class only sees results it did not
		// handle.
		if (!ads.provider.dataHelper.handleResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		analytics.session.listener.onDestroy();
		FlurryAgent.onEndSession(this);
		AdsController controller = components.adServices.controller;
		controller.firstHelper.release();
		controller.secondHelper.release();
		AdAlarmHelper.release();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		analytics.session.listener.onPause();
		AdAlarmHelper.pause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		analytics.session.listener.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		// disable back button
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_product_api_key));
		AdsController controller = components.adServices.controller;
		if (controller.secondHelper != null)
			controller.secondHelper.start();
		AdAlarmHelper.onActivityStart(this);
	}

	@Override
	public final void showOffersDialog() {
		final MainActivity main = this;
		// The dialog is built on the UI thread; from another thread it is posted to the helper's
		// context.
		Runnable showDailyReward = new Runnable() {
			@Override
			public final void run() {
				new DailyRewardDialog(main, main.gameData).show();
			}
		};
		ActivityHelper helper = ActivityHelper.getInstance(this);
		if (ActivityHelper.isMainThread()) {
			showDailyReward.run();
			return;
		}
		((Activity) helper.context).runOnUiThread(showDailyReward);
	}

	@Override
	public final void onPlayStarted() {
		// The renderer is switched only while the current action listener is a PlayScreen; on
		// other screens these calls do nothing.
		if (activityHelper.actionListener instanceof PlayScreen)
			WorldRenderer.instance.enabled = true;
	}

	@Override
	public final void onPlayResumed() {
		if (activityHelper.actionListener instanceof PlayScreen)
			WorldRenderer.instance.enabled = true;
	}

	@Override
	public final void onPlayStopped() {
		if (activityHelper.actionListener instanceof PlayScreen)
			WorldRenderer.instance.enabled = false;
	}

	@Override
	public final void onPlayFinished() {
		if (activityHelper.actionListener instanceof PlayScreen)
			WorldRenderer.instance.enabled = false;
	}

	@Override
	public final void addCoins(String[] coins) {
		for (int i = 0; i < coins.length; i++) {
			GameProgress progress = gameData;
			// Each entry is added to the stored total, which starts at 0 if unset; e.g. coins
			// {"500","800"} on a total of 1000 saves 1500, then 2300. A non-numeric entry throws
			// NumberFormatException after earlier entries are already saved.
			int numCoins = Integer.parseInt(coins[i]) + Integer.parseInt(progress.prefs.get("totalCoins", "0"));
			PreferenceStore store = progress.prefs;
			String total = String.valueOf(numCoins);
			store.values.put("totalCoins", total);
			PreferenceStore.save(store.storage, store.values);
		}
	}
}
