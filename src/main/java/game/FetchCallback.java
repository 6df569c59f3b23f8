package game;

/**
 * Receives the body of a {@link FetchTask}'s answer, or its failure.
 */
public interface FetchCallback {
    void onSuccess(byte[] data);

    /**
     * Takes no argument, so the receiver cannot tell why the fetch failed.
     */
    void onFailure();
}
