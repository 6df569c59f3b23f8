package game;

/**
 * Receives the coins an offer reward pays.
 */
public interface ScoreRewardListener {
    void addCoins(String[] coins);
}
