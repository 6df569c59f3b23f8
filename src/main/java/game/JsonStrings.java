/*
 * Builds static lookup tables once, at class load, for JSON escaping and decoding: which ASCII
 * chars need escaping, UTF-8 sequence lengths by lead byte, identifier chars, hex digit values and
 * short escape letters. appendQuoted writes a string's escaped content into a builder using the
 * short escape table, and the getters hand the tables to other JSON code.
 */
package game;

import java.util.Arrays;

/**
 * Lookup tables for character escaping and decoding used by the JSON code.
 */
final public class JsonStrings {
   private static final char[] hexChars = "0123456789ABCDEF".toCharArray();
   private static final byte[] hexBytes;
   private static final int[] asciiEscapes;
   private static final int[] utf8SequenceLengths;
   private static final int[] identifierAscii;
   private static final int[] identifierLatin1;
   private static final int[] mixedEscapes;
   private static final int[] shortEscapes;
   private static final int[] hexValues;

   static {
      int len = hexChars.length;
      hexBytes = new byte[len];
      for (int i = 0; i< len; ++i) {
         hexBytes[i] = (byte) hexChars[i];
      }

      // Control chars 0-31 get -1 and the quote and backslash get 1; every other entry stays 0,
      // meaning no escaping.
      int[] buf = new int[256];
      // We know that control chars are to be quoted...
      for (int i = 0; i < 32; ++i) {
         buf[i] = -1;
      }
      // As well as quote and backslash
      buf['"'] = 1;
      buf['\\'] = 1;
      asciiEscapes = buf;

      buf = new int[256];
      System.arraycopy(asciiEscapes, 0, buf, 0, 256); // start with basic escaping
      // Each high byte maps to the length of the UTF-8 sequence it starts, read from its top bits;
      // for example 0xC3 & 0xE0 is 0xC0, giving 2, while a continuation byte such as 0x80 matches
      // no pattern and gets -1.
      for (int c = 128; c < 256; c++) {
         int code;
         // We'll add number of bytes needed for decoding
         if ((c & 0xE0) == 0xC0) { // 2 bytes (0x0080 - 0x07FF)
            code = 2;
         } else if ((c & 0xF0) == 0xE0) { // 3 bytes (0x0800 - 0xFFFF)
            code = 3;
         } else if ((c & 0xF8) == 0xF0) { // 4 bytes; double-char with surrogates and all...
            code = 4;
         } else {
            code = -1; // invalid UTF-8 start byte
         }
         buf[c] = code;
      }
      utf8SequenceLengths = buf;
      buf = new int[256];
      Arrays.fill(buf, -1);
      // Space and control chars keep -1; from 33 up, Java identifier chars plus @ # * - + get 0.
      for (int i = 33; i < 256; ++i) {
         if (Character.isJavaIdentifierPart((char) i)) {
            buf[i] = 0;
         }
      }
      buf['@'] = 0;
      buf['#'] = 0;
      buf['*'] = 0;
      buf['-'] = 0;
      buf['+'] = 0;
      identifierAscii = buf;
      buf = new int[256];
      System.arraycopy(identifierAscii, 0, buf, 0, 256);
      Arrays.fill(buf, 128, 128, 0);
      identifierLatin1 = buf;
      buf = new int[256];
      // Bytes 128-255 take the UTF-8 lengths; control chars get -1 except tab, which gets 0, while
      // newline, carriage return and the asterisk map to themselves.
      System.arraycopy(utf8SequenceLengths, 128, buf, 128, 128);
      Arrays.fill(buf, 0, 32, -1);
      buf['\t'] = 0;
      buf['\n'] = '\n';
      buf['\r'] = '\r';
      buf['*'] = '*';
      mixedEscapes = buf;

      // Each entry holds the letter written after a backslash; -1 selects the six-char form
      // (backslash, u, 00, two hex digits) for the remaining control chars.
      buf = new int[128];
      for (int i = 0; i < 32; ++i) {
         buf[i] = -1;
      }
      buf['"'] = '"';
      buf['\\'] = '\\';
      buf[8] = 'b';
      buf[9] = 't';
      buf[12] = 'f';
      buf['\n'] = 'n';
      buf['\r'] = 'r';
      shortEscapes = buf;

      // Values of hex digits, -1 for everything else
      buf = new int[128];
      Arrays.fill(buf, -1);
      for (int i = 0; i < 10; ++i) {
         buf['0' + i] = i;
      }
      for (int i = 0; i < 6; ++i) {
         buf['a' + i] = 10 + i;
         buf['A' + i] = 10 + i;
      }
      hexValues = buf;
   }

   /**
    * Returns the table itself, not a copy, so callers must treat it as read-only.
    */
   public static final int[] getAsciiEscapes() { return asciiEscapes; }

   public static final int[] getUtf8SequenceLengths() { return utf8SequenceLengths; }

   public static final int[] getIdentifierAscii() { return identifierAscii; }

   public static final int[] getIdentifierLatin1() { return identifierLatin1; }

   public static final int[] getMixedEscapes() { return mixedEscapes; }

   public static final int[] getShortEscapes() { return shortEscapes; }

   /**
    * Codes above 127 return -1 without indexing the 128-entry table; for example 'f' gives 15.
    */
   public static int hexValue(int i) {
      return (i > 127) ? -1 : hexValues[i];
   }

   public static void appendQuoted(StringBuilder sb, String content)
   {
      final int[] escCodes = shortEscapes;
      final int escLen = escCodes.length;
      for (int i = 0, len = content.length(); i < len; ++i) {
         char c = content.charAt(i);
         // We know escapes up until certain point
         if ((c < escLen) && (escCodes[c] != 0)) {
            sb.append('\\');
            int escCode = escCodes[c];
            // For char 0x1F the two hex digits are hexChars[1] and hexChars[15], giving 1F after
            // the u00 prefix.
            if (escCode < 0) { // standard escape
               sb.append('u');
               sb.append('0');
               sb.append('0');
               int value = c;
               sb.append(hexChars[value >> 4]);
               sb.append(hexChars[value & 0xF]);
            } else {
               sb.append((char) escCode);
            }
         } else {
            sb.append(c);
         }
      }
   }

   /**
    * Both return clones, so callers cannot change the shared digit tables.
    */
   final public static char[] getHexChars() { return hexChars.clone(); }
   final public static byte[] getHexBytes() { return hexBytes.clone(); }

}
