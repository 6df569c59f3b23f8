package unnamed;

public interface ResultResolver {
	/**
	 * Maps a string to a session event builder, or fails with SpeechException2.
	 */
	SessionEventBuilder resolve(String str) throws SpeechException2;
}
