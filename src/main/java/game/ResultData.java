package game;

/**
 * Gives implementing types a single text label and nothing else.
 */
public interface ResultData {
    String getLabel();
}
