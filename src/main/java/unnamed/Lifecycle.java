/*
 * Declares begin, end and dispose hooks that implementing classes must supply.
 */
package unnamed;

interface Lifecycle {
	public void begin();
	public void end();
	public void dispose();
}
