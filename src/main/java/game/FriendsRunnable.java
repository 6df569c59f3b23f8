package game;

/**
 * Fetches the friends' scores for the scores screen; the screen travels with it in ImageData.
 */
final class FriendsRunnable implements Runnable {
	final ScoreScreen screen;

	FriendsRunnable(ScoreScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Each run wraps this runnable in a new ImageData before the score is posted.
		screen.friendsFetcher.postScoreAndLoadScores(new ImageData(this));
	}
}
