package game;

/**
 * The listener a BeatenPlayer is built with; it is kept there and nothing calls into it.
 */
public interface PlayerListener {
}
