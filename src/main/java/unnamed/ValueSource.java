/*
 * Gives a count of measurements and looks up each Gauge by integer id.
 */
package unnamed;

public interface ValueSource {
	int count();
	Gauge getMeasurement(int id);
}
