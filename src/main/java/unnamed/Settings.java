package unnamed;

/**
 * Each put stores a property and returns the builder; it throws LoadException once the event is
 * committed.
 */
public interface Settings {

	public SessionEventBuilder putInt(String key, int value) throws LoadException;

	public SessionEventBuilder putString(String key, String value) throws LoadException;

	public SessionEventBuilder putBoolean(String key, boolean value) throws LoadException;

	public BaseNode commit();

}
