/*
 * Matches a two-key combo: only firstKey followed by secondKey, either as a consecutive key pair
 * or as a sequence of exactly two entries; single keys are never accepted.
 */
package game;

public final class PairRule extends InputCombo {

    private int firstKey, secondKey;

    PairRule(String name, int event, int first, int second) {

        super(name, event);
        firstKey = first;
        secondKey = second;
    }

    @Override
    public boolean acceptsKey(int keyCode) {

        return false;
    }

    @Override
    public boolean acceptsKeyPair(int previousKey, int currentKey) {

        return previousKey == firstKey && currentKey == secondKey;
    }

    @Override
    public boolean matchesSequence(int[] keys, int keyCount) {

        return keyCount == 2 && keys[0] == firstKey && keys[1] == secondKey;
    }

}
