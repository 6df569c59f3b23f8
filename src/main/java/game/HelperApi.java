package game;

/**
 * Host services: lifecycle hooks, settings and profile stores, delayed posting of Runnables and
 * toasts.
 */
public abstract interface HelperApi
{

	public abstract void start();

	public abstract void resume();

	public abstract void pause();

	public abstract void stop();

	public abstract FacebookManager getFacebookManager();

	public abstract void post(Runnable runnable);

	/**
	 * Same as post but runs after delayMillis.
	 */
	public abstract void postDelayed2(Runnable runnable, long delayMillis);

	public abstract void setScreen(AbstractScreen screen);

	public abstract PrefStore getInput();

	public abstract void showMessage(String paramString);

	public abstract boolean isRunning();

}
