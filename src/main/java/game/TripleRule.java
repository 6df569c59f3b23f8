/*
 * Matches a three-key combo: a sequence is accepted only when its count is exactly 3 and the keys
 * come as first, second, third in that order, while single keys and key pairs are always rejected.
 */
package game;

public final class TripleRule extends InputCombo {

    private int firstKey, secondKey, thirdKey;

    TripleRule(String name, int event, int first, int second, int third) {

        super(name, event);
        firstKey = first;
        secondKey = second;
        thirdKey = third;
    }

    @Override
    public boolean acceptsKey(int keyCode) {

        return false;
    }

    @Override
    public boolean acceptsKeyPair(int previousKey, int currentKey) {

        return false;
    }

    @Override
    public boolean matchesSequence(int[] keys, int keyCount) {

        return (keyCount == 3
                && keys[0] == firstKey
                && keys[1] == secondKey
                && keys[2] == thirdKey);
    }

}
