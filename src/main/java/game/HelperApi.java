package game;

/**
 * Host services: sharing the game, its market page, offers, the data and purchase stores, delayed
 * posting of Runnables and toasts.
 */
public abstract interface HelperApi
{

	public abstract void showOffer();

	public abstract void openMarketPage();

	public abstract void shareGame();

	public abstract void completeDockingAction();

	public abstract FacebookManager getFacebookManager();

	public abstract void post(Runnable runnable);

	/**
	 * Same as post but runs after delayMillis.
	 */
	public abstract void postDelayed(Runnable runnable, long delayMillis);

	public abstract void setScreen(AbstractScreen screen);

	public abstract PrefStore getInput();

	public abstract void showMessage(String paramString);

	public abstract boolean isOnline();

}
