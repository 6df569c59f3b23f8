package unnamed;

/**
 * A string paired with a byte code.
 */

public class TaggedString {

	/**
	 * Left at zero when the single-argument constructor is used.
	 */
	byte code;
	String text;


	public TaggedString(String strIn) {
		text = strIn;
	}

	public TaggedString(String strIn, byte codeIn) {
		text = strIn;
		code = codeIn;
	}
}
