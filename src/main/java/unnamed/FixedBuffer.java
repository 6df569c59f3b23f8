/*
 * TLV field with tag 5 whose encoding carries an empty payload.
 */
package unnamed;

public final class FixedBuffer extends TlvField {
	public FixedBuffer() {
		super((short) 5);
	}

	public final byte[] toBytes() {
		byte[] buffer = new byte[0];
		return super.encode(buffer);
	}
}
