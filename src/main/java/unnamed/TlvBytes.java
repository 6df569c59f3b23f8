/*
 * Byte-array field with tag 4, encoded as the tag, the length, then the raw bytes.
 */
package unnamed;

public final class TlvBytes extends TlvField {
    byte[] data;

    public TlvBytes(byte[] data) {
        super((short) 4);
        this.data = data;
    }

    public final byte[] toBytes() {
        return super.encode(this.data);
    }
}
