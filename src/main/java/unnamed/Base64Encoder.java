package unnamed;

public final class Base64Encoder {
  private static String alphabet =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789" + "+/";

  private static byte[] encodeTable;

  static {
    encodeTable = new byte[64];

    for (int i = 0; i < 64; i++) {
      encodeTable[i] = (byte) alphabet.charAt(i);
    }
  }

  public static String encode(byte[] decoded) {
    int iLen = decoded.length;
    // Four output characters per started group of three input bytes, e.g. 4 bytes give 8
    // characters and 5 bytes give 8.
    int oDataLen = ((iLen + 2) / 3) * 4;
    byte out[] = new byte[oDataLen];

    int ip = 0;
    int op = 0;

    int bytesRead = 0;
    int i0 = 0;

    while (ip < iLen) {
      // Bytes are signed here, so every use masks off the sign-extended high bits.
      int i = decoded[ip++];
      bytesRead++;
      switch (bytesRead) {
        case 1:
          out[op++] = encodeTable[(i >> 2) & 0x3F]; // 6 msb's go in code
          break;
        case 2:
          out[op++] = encodeTable[((i0 << 4) & 0x30) | ((i >> 4) & 0x0F)];
          // 2 bits, then last 4 bits make a BASE64
          break;
        case 3:
          out[op++] = encodeTable[((i0 << 2) & 0x3C) | ((i >> 6) & 0x03)];
          // 4 bits, then last 2 bits make a code
          out[op++] = encodeTable[i & 0x3F]; // last 6 bits make a code
          bytesRead = 0;
          break;
      } // end switch
      // Keeps the previous byte so its low bits can start the next character.
      i0 = i;
    } // end while

    // handle end of decoded data
    switch (bytesRead) {
      case 1:
        // A lone trailing byte yields two characters and two padding signs.
        out[op++] =
            encodeTable[(i0 << 4) & 0x30]; // last 2 bits padded with 0's, then "=="
        out[op] = '=';
        out[op + 1] = '=';
        break;
      case 2:
        // Two trailing bytes yield three characters and one padding sign.
        out[op++] =
            encodeTable[(i0 << 2) & 0x3C]; // last 4 bits padded with 0's, then "="
        out[op] = '=';
        break;
    } // end switch

    // Uses the platform charset, which holds for these ASCII-only bytes.
    return new String(out);
  }
}
