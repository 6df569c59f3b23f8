package unnamed;

/**
 * Implemented by clients who want to receive results.
 *
 */
public interface ResultSink {

	/**
	 * Accepts a result.
	 *
	 * @param result is the accepted result.
	 */
	public void accept(Object result);

	/**
	 * Rejects a result.
	 *
	 * @param result is the delivered result.
	 */
	public void reject(Object result);

	/**
	 * Completes the specified result.
	 *
	 * @param result is the completed result.
	 */
	public void complete(Object result);

}
