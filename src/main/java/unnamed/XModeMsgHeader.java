/*
 * Message header made of a protocol byte, a version byte, a short command and an int length. It is
 * built either from explicit values or by decoding a raw byte buffer, and both paths log their
 * input when debug logging is on.
 */
package unnamed;

import game.NativeLoader;
import game.NmspLogger;

public class XModeMsgHeader {
  static final NmspLogger logger = NativeLoader.getLogger(XModeMsgHeader.class);
  public byte protocol;
  byte version;
  public short cmd;
  public int length;

  public XModeMsgHeader(byte protocol, byte version, short cmd, int len) {
    // The debug check skips building the concatenated string when debug output is off.
    if (logger.isDebugEnabled()) {
      logger.debug(
          "Constructing XModeMsgHeader(protocol="
              + protocol
              + ", version="
              + version
              + ", cmd="
              + cmd
              + ", len="
              + len
              + ")");
    }
    this.protocol = protocol;
    this.version = version;
    this.cmd = cmd;
    this.length = len;
  }

  /**
   * Fields are read at offsets 0, 1, 2 and 4, and ByteUtils decodes the short and the int.
   */
  public XModeMsgHeader(byte[] readBuffer) {
    if (logger.isDebugEnabled()) {
      logger.debug("Constructing XModeMsgHeader(byte[])");
      logger.dump(readBuffer);
    }
    this.protocol = readBuffer[0];
    this.version = readBuffer[1];
    this.cmd = ByteUtils.readShort(readBuffer, 2);
    this.length = ByteUtils.readInt(readBuffer, 4);
  }
}
