package game;

/**
 * Holds an event source, an image target and a lookup key together.
 */
public final class ResourceRef {
	private EventSource source;
	public final ImageData target;
	public final String key;
	
	public ResourceRef(EventSource source, ImageData target, String key) {
		this.source = source;
		this.target = target;
		this.key = key;
	}
}
