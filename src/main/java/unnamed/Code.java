/*
 * Fixed set of eight short-valued constants; the private constructor keeps any other value from
 * being created outside this class.
 */
package unnamed;

public final class Code extends ShortConstant {
	private Code(short value) {
		super(value);
	}

	public static final Code CODE_262 = new Code((short) 262);

	public static final Code CODE_278 = new Code((short) 278);

	public static final Code CODE_360 = new Code((short) 360);

	public static final Code CODE_2 = new Code((short) 2);

	public static final Code CODE_4 = new Code((short) 4);

	public static final Code CODE_5 = new Code((short) 5);

	public static final Code CODE_6 = new Code((short) 6);

	public static final Code CODE_7 = new Code((short) 7);

}
