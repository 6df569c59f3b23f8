/*
 * Builds a message whose 16-bit type is written little-endian in front of the body that the
 * superclass encodes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import game.NativeLoader;
import game.NmspLogger;

public class PdxMessage extends PayloadBase {
    private static final NmspLogger logger = NativeLoader.getLogger(PdxMessage.class);
    short type;

    public PdxMessage(short type, byte[] body) {
        super(body);
        this.type = type;
    }

    public PdxMessage(short type) {
        this.type = type;
    }

    @Override
    public final byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Low byte first, then high byte: type 1026 (0x0402) is written as 0x02 then 0x04.
        baos.write(this.type & 0xff);
        baos.write(this.type >> 8 & 0xff);
        try {
            baos.write(super.toByteArray());
        } catch (IOException e) {
            logger.error("PDXMessage.toByteArray() " + e.toString() + ". ");
        }
        return baos.toByteArray();
    }

    /**
     * Returns the encoded body without the two-byte type prefix.
     */
    public final byte[] getBody() {
        return super.toByteArray();
    }
}
