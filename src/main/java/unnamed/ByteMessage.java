/*
 * Holds an integer as a TLV field with tag 192, read from 1 to 4 little-endian bytes and written
 * back in the fewest of 1, 2 or 4 bytes before the base class encodes it.
 */
package unnamed;

public final class ByteMessage extends TlvField
{
  int value;

  public ByteMessage(int paramInt)
  {
    super((short)192);
    this.value = paramInt;
  }

  // Little-endian value of 1 to 4 bytes
  public ByteMessage(byte[] paramArrayOfByte) {
    super((short)192);
    // Bytes are read unsigned, least significant first, so {0x34, 0x12} gives 4660; any length
    // other than 1 to 3 takes the four-byte path.
    if (paramArrayOfByte.length == 1) {
      this.value = (0xFF & paramArrayOfByte[0]);
      return;
    }
    if (paramArrayOfByte.length == 2) {
      this.value = ((0xFF & paramArrayOfByte[1]) << 8) + (0xFF & paramArrayOfByte[0]);
      return;
    }
    if (paramArrayOfByte.length == 3) {
      this.value = ((0xFF & paramArrayOfByte[2]) << 16) + ((0xFF & paramArrayOfByte[1]) << 8) + (0xFF & paramArrayOfByte[0]);
      return;
    }
    this.value = ((0xFF & paramArrayOfByte[3]) << 24) + ((0xFF & paramArrayOfByte[2]) << 16) + ((0xFF & paramArrayOfByte[1]) << 8) + (0xFF & paramArrayOfByte[0]);
  }

  public final byte[] toBytes()
  {
    byte[] arrayOfByte;
    // Width follows magnitude: 100 fits one byte, 200 needs two ({0xC8, 0x00}), 40000 takes four;
    // three bytes are never written.
    if (Math.abs(this.value) < 128)
    {
      arrayOfByte = new byte[1];
      arrayOfByte[0] = (byte)this.value;
    }
    else if (Math.abs(this.value) < 32768)
    {
      arrayOfByte = new byte[2];
      arrayOfByte[0] = (byte)this.value;
      arrayOfByte[1] = (byte)(this.value >> 8);
    }
    else
    {
      arrayOfByte = new byte[4];
      arrayOfByte[0] = (byte)this.value;
      arrayOfByte[1] = (byte)(this.value >> 8);
      arrayOfByte[2] = (byte)(this.value >> 16);
      arrayOfByte[3] = (byte)(this.value >> 24);
    }
    return super.encode(arrayOfByte);
  }
}
