/*
 * Starts a libGDX game on Android and binds it to shared singletons: the Facebook manager,
 * notifier, game data and preference/purchase store. Each singleton is built on first creation and
 * reused afterwards, and each is wired into ActivityHelper. onCreate fixes their order: the
 * Facebook manager comes before its lifecycle helper is used, and game data comes before the store
 * that takes it. Lifecycle callbacks are forwarded to the Facebook session helper, the ad
 * controller, Flurry and AppUtils. The listener callbacks show the daily reward dialog, toggle
 * LevelSession.instance.enabled while a GameScreen is active, and credit coins into
 * gameData.scoreStore.
 */
package com.dalnotix.harborcontrol_43597887;

import android.annotation.SuppressLint;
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
import game.ContextActionRunnable;
import game.AppUtils;
import game.MainController;
import game.PrefStore;
import game.FacebookManager;
import game.AppInitializer;
import game.Notifier;
import game.DailyRewardDialog;
import game.FacebookActionHelper;
import game.GameData;
import game.Game2;
import game.JsonHelper;
import game.PlayerStore;
import game.IncentiveConfig;
import game.GameScreen;
import game.ScoreRewardListener;
import game.SessionHolder;
import game.BeatenPlayer;
import game.LevelSession;

import org.json.JSONObject;

/**
 * NewApi is suppressed because the API 19 system-UI flags are set only behind SDK_INT >= 19
 * checks.
 */
@SuppressLint("NewApi")
public class MainActivity extends AndroidApplication implements ActivityEventListener,
		ScoreRewardListener {
	private Game2 game;
	// main store
	private GameData gameData;
	/**
	 * Holds the same object as gameData.facebookRequests, assigned in onCreate, so both names
	 * share one store.
	 */
	PlayerStore<BeatenPlayer> facebookRequests;
	ActivityHelper activityHelper;
	/**
	 * Same instance as PrefStore.instance; its billing helper is offered every activity result.
	 */
	private PrefStore purchaseManager;
	private FacebookManager facebookManager; // manages dialog results and events from
										// dialogs launching
	private Notifier adManager;
	private IncentiveConfig rewardConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static instances survive activity re-creation, so only the first onCreate constructs
		// each manager and later ones reuse it.
		if (FacebookManager.instance == null)
			FacebookManager.instance = new FacebookManager(this);
		facebookManager = FacebookManager.instance;
		// Relies on the manager existing, so it must stay after the null check above.
		facebookManager.session.lifecycleHelper.onCreate(savedInstanceState);
		if (Notifier.instance == null)
			Notifier.instance = new Notifier(this);
		adManager = Notifier.instance;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activityHelper = ActivityHelper.getInstance(this);
		game = new Game2(activityHelper, this);
		// libGDX sets Gdx.input and the other Gdx statics here, so Gdx.input below must run after
		// this call.
		initialize(game, cfg);
		// Progress must exist before the purchase manager is built, since PrefStore takes it in its
		// constructor.
		if (GameData.instance == null)
			GameData.instance = new GameData();
		gameData = GameData.instance;
		// wire the helper to the shared managers
		activityHelper.facebookManager = FacebookManager.instance;
		if (PrefStore.instance == null)
			PrefStore.instance = new PrefStore(this, gameData);
		activityHelper.preferences = PrefStore.instance;
		activityHelper.notifier = Notifier.instance;
		facebookManager.gameData = gameData;
		purchaseManager = PrefStore.instance;
		AppInitializer.init();
		Parse.initialize(this, getResources().getString(
				R.string.parse_app_id), getResources().getString(
				R.string.parse_client_key));
		// With the back key not caught by libGDX it reaches onBackPressed, whose empty body makes
		// the key do nothing.
		Gdx.input.setCatchBackKey(false);
		// get the Facebook requests from progress
		facebookRequests = gameData.facebookRequests;
		// Requests load only once the helper runs and the Facebook session is open; otherwise they stay
		// as read from progress.
		if (activityHelper.isOnline()
				&& activityHelper.facebookManager.isSessionOpen()) {
			// The loader runs directly when already on the main thread and is otherwise posted to
			// the UI thread.
			Runnable loadRequests = new RequestsLoader(this);
			if (ActivityHelper.isMainThread())
				loadRequests.run();
			else
				activityHelper.activity.runOnUiThread(loadRequests);
		}

		// The non-sticky immersive flag is used at creation; onWindowFocusChanged replaces it with
		// the sticky variant whenever focus returns.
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

		// The three strings share one pipe-separated layout and differ only in their coin amounts:
		// 1000, 800 and 500.
		rewardConfig = new IncentiveConfig(
				"1000|1000|Get 1000 Coins FREE!|Get 2000 Coins FREE!|Download Now & Get 1000 Instant Coins FREE.| & Get 1000 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 1000 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 2000 FREE Coins!",
				"800|800|Get 800 Coins FREE!|Get 1600 Coins FREE!|Download Now & Get 800 Instant Coins FREE.| & Get 800 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 800 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 1600 FREE Coins!",
				"500|500|Get 500 Coins FREE!|Get 1000 Coins FREE!|Download Now & Get 500 Instant Coins FREE.| & Get 500 Bonus Coins .|Thank You for downloading <br> APP_NAME <br> You just got 500 FREE Coins!|Thank You for downloading <br> APP_NAME and completing the ACTION. <br>You got 1000 FREE Coins!",
				3);

		AppUtils.start(this, this, rewardConfig);
		Runnable runnable = new ContextActionRunnable(activityHelper);
		if (ActivityHelper.isMainThread()) {
			// The return stops the runnable from also being posted below, so it runs exactly once.
			runnable.run();
			return;
		}
		activityHelper.activity.runOnUiThread(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebookManager.session.lifecycleHelper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		facebookManager.session.lifecycleHelper.onStop();
		MainController controller = adManager.ads;
		// chartboost_ may be null here, but onDestroy releases it with no check.
		if (controller.chartboost_ != null)
			controller.chartboost_.onHide();
		// Alarms are scheduled each time the activity leaves the foreground.
		AppUtils.scheduleAlarms();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only on gaining focus are the flags reapplied, because the system can reveal the bars
		// while a dialog or another window holds focus.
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
		SessionHolder session = facebookManager.session;
		// The Facebook lifecycle helper sees the result before the pending-action handling below.
		session.lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		// on success the pending action is resumed,
		// otherwise the listener is told that the request was cancelled
		FacebookActionHelper facebook = session.facebook;
		if (resultCode != RESULT_OK) {
			// pendingAction is reset only when a listener is registered; without one a non-OK
			// result leaves it unchanged.
			if (FacebookActionHelper.resultListener != null) {
				JSONObject result = JsonHelper.create("error",
						"Request cancelled");
				// The listener gets a null first argument and a JSON object with a single "error"
				// key.
				FacebookActionHelper.resultListener.onGraphResult(null, result);
				facebook.pendingAction = FacebookActionHelper.PendingAction.NONE;
			}
		} else {
			// waitingForSession is cleared before the pending action runs, so that action sees the
			// session wait as over.
			facebook.waitingForSession = false;
			facebook.performPendingAction();
		}
		// The purchase manager's billing helper gets every result first; the base class only sees results it did not
		// handle.
		if (!purchaseManager.billingHelper.helper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		facebookManager.session.lifecycleHelper.onDestroy();
		// Ends the Flurry session that onStart opens.
		FlurryAgent.onEndSession(this);
		MainController controller = adManager.ads;
		controller.interstitial_.release();
		controller.chartboost_.release();
		AppUtils.onLogout();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		facebookManager.session.lifecycleHelper.onPause();
		// Paired with AppUtils.onResume in onStart.
		AppUtils.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookManager.session.lifecycleHelper.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		// disable back button
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The API key is read from string resources on each start.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_product_api_key));
		MainController controller = adManager.ads;
		if (controller.chartboost_ != null)
			controller.chartboost_.onShow();
		AppUtils.onResume(this);
	}

	@Override
	public final void showOffersDialog() {
		// Captured so the anonymous runnable can reach the activity and its game data.
		final MainActivity main = this;
		Runnable showDailyReward = new Runnable() {
			@Override
			public final void run() {
				new DailyRewardDialog(main, main.gameData).show();
			}
		};
		// Fetched through getInstance rather than the field; the dialog is shown directly on the
		// main thread and posted otherwise.
		ActivityHelper helper = ActivityHelper.getInstance(this);
		if (ActivityHelper.isMainThread()) {
			showDailyReward.run();
			return;
		}
		helper.activity.runOnUiThread(showDailyReward);
	}

	@Override
	public final void onPlayStarted() {
		// The renderer is switched only while the current action listener is a GameScreen; on
		// other screens these calls do nothing.
		if (activityHelper.screen instanceof GameScreen)
			LevelSession.instance.enabled = true;
	}

	@Override
	public final void onPlayResumed() {
		// Resuming restores the same state as starting play.
		if (activityHelper.screen instanceof GameScreen)
			LevelSession.instance.enabled = true;
	}

	@Override
	public final void onPlayStopped() {
		// Stopping and finishing both disable the session, and only while a GameScreen is the
		// current screen.
		if (activityHelper.screen instanceof GameScreen)
			LevelSession.instance.enabled = false;
	}

	@Override
	public final void onPlayFinished() {
		if (activityHelper.screen instanceof GameScreen)
			LevelSession.instance.enabled = false;
	}

	@Override
	public final void addCoins(String[] coins) {
		// The stored total is reread on every pass, so each element adds to the previous sum. For
		// example, ["100","50"] with a stored "20" writes "120" and then "170".
		for (int i = 0; i < coins.length; i++) {
			// A missing "totalCoins" entry counts as "0". A non-numeric entry throws
			// NumberFormatException, and sums already written by earlier elements stay stored.
			int numCoins = Integer.parseInt(coins[i]) + Integer.parseInt(gameData.scoreStore.getValue("totalCoins", "0"));
			gameData.scoreStore.put("totalCoins", String.valueOf(numCoins));
		}
	}
}
