package unnamed;

public interface ResultResolver {
	/**
	 * Maps a string to a session event builder, or fails with ResolveException.
	 */
	SessionEventBuilder resolve(String str) throws ResolveException;
}
