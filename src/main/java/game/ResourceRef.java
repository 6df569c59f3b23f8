package game;

/**
 * Holds the scores loader, the scores screen's ImageData and the user id together.
 */
public final class ResourceRef {
	private AppScoresLoader source;
	public final ImageData target;
	public final String key;
	
	public ResourceRef(AppScoresLoader source, ImageData target, String key) {
		this.source = source;
		this.target = target;
		this.key = key;
	}
}
