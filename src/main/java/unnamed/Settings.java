package unnamed;

/**
 * Each getter takes a default value and may throw LoadException.
 */
public interface Settings {

	public SessionEventBuilder getInt(String key, int defaultValue) throws LoadException;

	public SessionEventBuilder getString(String key, String defaultValue) throws LoadException;

	public SessionEventBuilder getBoolean(String key, boolean defaultValue) throws LoadException;

	public BaseNode getDefaults();

}
