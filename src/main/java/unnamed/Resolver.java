/*
 * Looks up a SessionEventBuilder for the given key string.
 */
package unnamed;

public interface Resolver {

	public SessionEventBuilder resolve(String s_info_key);

}
