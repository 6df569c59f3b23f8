/*
 * Receives audio level readings, state codes and a stop notice.
 */
package unnamed;

public interface VolumeListener {
	void onLevel(float level);

	void onState(int state);

	void onStop();
}
