/*
 * Matches one stored value three ways: directly, as a pair whose minor part is 0, or as an array
 * with len 1. With value 5, the pair (5, 0) matches and (5, 1) does not. getInstance returns one
 * shared matcher with value 0.
 */
package game;

public final class SingleMatcher extends Matcher {

	private static SingleMatcher instance = new SingleMatcher("", 0, 0);

	SingleMatcher(final String id, final int priority, final int val) {
		super(id, priority);
		this.value = val;
	}

	public static SingleMatcher getInstance() {
		return SingleMatcher.instance;
	}

	private int value;

	@Override
    public final boolean matchesValue(int value) {
	    return value == this.value;
    }

	@Override
    public final boolean matchesPair(int major, int minor) {
	    return major == this.value && minor == 0;
    }

	@Override
    public final boolean matchesArray(int[] values, int len) {
	    return len == 1 && values[0] == this.value;
    }

}
