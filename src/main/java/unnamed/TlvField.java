/*
 * Encodes and decodes tag-length-value fields: one tag byte, a length in short form or with a
 * prefixed long form, then the value bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class TlvField {
    short tag;

    public TlvField(short tag) {
        this.tag = tag;
    }

    // Length is either a single byte below 128 or a 0x81/0x82/0x84 prefix followed by 1, 2 or 4 bytes
    public static int decodeLength(byte[] bytes, int index) {
        int count = bytes[index] & 0xff;
        if (count == 129) {
            return bytes[index + 1] & 0xff;
        }
        if (count == 130) {
            return ((bytes[index + 1] & 0xff) << 8) | (bytes[index + 2] & 0xff);
        }
        if (count == 132) {
            return ((bytes[index + 1] & 0xff) << 24) | ((bytes[index + 2] & 0xff) << 16) | ((bytes[index + 3] & 0xff) << 8) | (bytes[index + 4] & 0xff);
        }
        return count;
    }

    /**
     * Picks the shortest length form: 100 bytes gives 0x64, 200 gives 0x81 0xC8, and 300 gives
     * 0x82 0x01 0x2C. Anything above 65535 gets 0x84 followed by four bytes, high byte first.
     */
    public final byte[] encode(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Only the low eight bits of the tag are written.
        baos.write(this.tag & 0xff);
        if (bytes.length > 65535) {
            baos.write(132);

            baos.write(bytes.length >>> 24);
            baos.write((bytes.length >> 16) & 0xff);
            baos.write((bytes.length >> 8) & 0xff);
            baos.write(bytes.length & 0xff);
        } else if (bytes.length > 255) {
            baos.write(130);
            baos.write((bytes.length >> 8) & 0xff);
            baos.write(bytes.length & 0xff);
        } else if (bytes.length > 127) {
            baos.write(129);
            baos.write(bytes.length);
        } else if (bytes.length >= 0) {
            baos.write(bytes.length);
        }
        baos.write(bytes, 0, bytes.length);
        return baos.toByteArray();
    }
}
