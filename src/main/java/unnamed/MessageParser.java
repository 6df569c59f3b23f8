/*
 * Splits a raw message into a two-byte command id and the body after it, and builds the matching
 * response, event or control message from that body; an unknown id is logged and gives null.
 */
package unnamed;

import game.NativeLoader;
import game.NmspLogger;

public class MessageParser
{
  private static final NmspLogger logger = NativeLoader.createLogger(MessageParser.class);

  public static PdxMessage parseMessage(byte[] paramArrayOfByte)
  {
    PdxMessage localPdxMessage = null;
    // The first two bytes hold the little-endian command id
    short low = (short)(0xFF & paramArrayOfByte[0]);
    short high = (short)((0xFF & paramArrayOfByte[1]) << 8);
    // For input starting {0x01, 0x72} the id is 0x7201, 29185, which builds a ResponseMessage.
    short command = (short)((high + low));
    byte[] arrayOfByte = new byte[paramArrayOfByte.length - 2];
    System.arraycopy(paramArrayOfByte, 2, arrayOfByte, 0, arrayOfByte.length);
    switch (command)
    {
    default:
      logger.error("PDXMessageFactory.createMessage() Unknown command: " + command + ". ");
      break;
    case 29185:
      localPdxMessage = new ResponseMessage(arrayOfByte);
      break;
    case 29186:
      localPdxMessage = new EventMessage(arrayOfByte);
      break;
    case 29189:
      localPdxMessage = new ControlMessage(arrayOfByte);
    }
    return localPdxMessage;
  }
}
