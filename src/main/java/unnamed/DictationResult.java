package unnamed;

import java.util.Vector;

import game.NativeLoader;
import game.NmspLogger;

/**
 * A dictation result that is composed of several alternate sentence
 * hypotheses.
 */
public class DictationResult implements ValueSource {

	private final static NmspLogger log = NativeLoader.getLogger(DictationResult.class);
	/**
	 * Elements must be TextSequence instances, since the constructor casts each one.
	 */
	private Vector sentences;

	/**
	 * Initialize the dictation result using the supplied measurements.
	 *
	 * @param sentences measurements for this dictation result.
	 */
	public DictationResult(Vector sentences) {

		// record the sentences
		if (log.isDebugEnabled()) {
			log.debug("Received "+sentences.size()+" sentences constituting the dictation result.");
		}
		// The vector is kept as given, so later changes by the caller show through.
		this.sentences = sentences;

		// update the relationship between the result and the sentences in the result
		for (int i = 0; i < this.sentences.size(); ++i) {
			TextSequence seq = (TextSequence) sentences.elementAt(i);
			// Each sentence is tagged with this result and has its newlines normalized in place.
			seq.tag = this;
			seq.normalizeNewlines();
		}
	}

	public String toString() {
		// Empty string when there are no sentences; otherwise the first hypothesis.
		return ((this.sentences.size() > 0) ? this.sentences.elementAt(0) : "").toString();
	}

	////////////////////////////////////////////////////////////
	// ValueSource Interface
	////////////////////////////////////////////////////////////

	public final int count() {
		return sentences.size();
	}

	public final Gauge getMeasurement(int choice) {
		// Out-of-range choices yield null instead of throwing.
		return ((choice >= 0 && choice < sentences.size()) ? (Gauge) sentences.elementAt(choice) : null);
	}
}
