package game;

/**
 * This rule matches a fixed sequence of at least three keys. It never answers single-key or pair
 * queries.
 */
public final class SequenceRule extends InputCombo {

    private int[] sequence;
    private int sequenceLength;

    SequenceRule(String name, int event, int[] keySequence, int len) {

        super(name, event);

        // Sequences shorter than three are refused here, since pairs and triples use their own
        // rules.
        if (len < 3) {
            throw new IllegalArgumentException("Qlen must >= 3");
        }

        // The caller's array is stored, not copied. Later changes to it change what this rule
        // matches.
        sequence = keySequence;
        sequenceLength = len;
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
    public boolean matchesSequence(int[] keys, int len) {

        if (len != sequenceLength) {
            return false;
        }

        // Only the first len entries are compared, so longer input arrays are fine as long as len
        // equals sequenceLength.
        for (int i = 0; i < len; ++i) {
            if (keys[i] != sequence[i]) {
                return false;
            }
        }

        return true;
    }

}
