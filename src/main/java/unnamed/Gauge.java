/*
 * Exposes a single current numeric reading as a double.
 */
package unnamed;

public interface Gauge {
	double getValue();
}
