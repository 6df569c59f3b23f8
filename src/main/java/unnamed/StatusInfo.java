/*
 * Mutable name/value holder whose valid flag starts false, with both strings null.
 */
package unnamed;

public final class StatusInfo {
	public boolean valid;
	public String name;
	public String value;

	public StatusInfo() {
		valid = false;
		name = null;
		value = null;
	}
}
