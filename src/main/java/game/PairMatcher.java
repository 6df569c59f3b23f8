/*
 * Matches only the exact (major, minor) pair it was built with. Single values never match, and
 * arrays match only when len is 2: major 3 and minor 1 match {3, 1}.
 */
package game;

public final class PairMatcher extends Matcher {

	private int major;
	private int minor;

	PairMatcher(final String id, final int priority, final int major, final int minor) {
		super(id, priority);
		this.major = major;
		this.minor = minor;
	}

	@Override
    public final boolean matchesValue(int value) {
	    return false;
    }

	@Override
    public final boolean matchesPair(int major, int minor) {
	    return major == this.major && minor == this.minor;
    }

	@Override
    public final boolean matchesArray(int[] values, int len) {
	    return len == 2 && values[0] == major && values[1] == minor;
    }

}
