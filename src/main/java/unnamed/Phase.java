/*
 * Four int-valued constants, 0 to 3, creatable only inside this class through the private
 * constructor.
 */
package unnamed;

public final class Phase extends IntConstant {
	private Phase(int value) {
		super(value);
	}

	public static Phase ZERO = new Phase(0);

	public static Phase ONE = new Phase(1);

	public static Phase TWO = new Phase(2);

	public static Phase THREE = new Phase(3);
}
