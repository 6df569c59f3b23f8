package unnamed;

public final class TextItem extends TaggedString implements RecognizerControl.Marker {

	String text2;

	/**
	 * Built with tag 2; s2 is stored separately from the tagged text.
	 */
	public TextItem(String s1, String s2) {
		super(s1, (byte) 2);
		this.text2 = s2;
	}
}
