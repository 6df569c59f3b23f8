package game;

/**
 * Host services: lifecycle hooks, settings and profile stores, delayed posting of Runnables and
 * toasts.
 */
public abstract interface HelperApi
{

	public abstract void onCreate();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract DataStore getSettings();

	public abstract void post(Runnable runnable);

	/**
	 * Same as post but runs after delayMillis.
	 */
	public abstract void post(Runnable runnable, long delayMillis);

	public abstract void onResume(ActionListener paramActionListener);

	public abstract PrefStore getProfile();

	public abstract void showToast(String paramString);

	public abstract boolean isActucallyLoggedIn();

}
