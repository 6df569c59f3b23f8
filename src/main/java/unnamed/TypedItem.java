/*
 * Maps type 1 to code 6, type 2 to code 7 and any other type to 8, keeping the target payload.
 */
package unnamed;

public final class TypedItem extends TaggedString implements RecognizerControl.Marker {

	PayloadBase target;

	public TypedItem(String text, PayloadBase object, byte type) {
		super(text);
		if (type == 1) {
			super.code = 6;
		} else if (type == 2) {
			super.code = 7;
		} else {
			super.code = 8;
		}
		target = object;
	}
}
