/*
 * Five fixed modes numbered 0 to 4; the private constructor allows no others.
 */
package unnamed;

public final class Mode extends IntEnum {
	public static Mode IDLE, READY, ACTIVE, PAUSED, ENDED;
	static {
		IDLE = new Mode(0);
		READY = new Mode(1);
		ACTIVE = new Mode(2);
		PAUSED = new Mode(3);
		ENDED = new Mode(4);
	}

	private Mode(int mode) {
		super(mode);
	}
}
