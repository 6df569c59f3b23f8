package unnamed;

public final class TextItem extends TaggedString implements RecognizerControl.Marker {

	String value;

	/**
	 * Built with tag 2; the value is stored separately from the tagged name.
	 */
	public TextItem(String name, String value) {
		super(name, (byte) 2);
		this.value = value;
	}
}
