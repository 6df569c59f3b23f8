/*
 * Anything that reports a confidence value as a double.
 */
package game;

public interface ScoredText {

	public double getConfidence();

}
