/*
 * Provides logging helpers that turn byte arrays into hex text. toHexDump renders a 16-byte value
 * as a dashed lowercase string. The dump method splits a buffer into rows that show each byte's
 * hex value beside its character. Subclasses supply the actual output methods and the isLoggable
 * check that dump uses.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Hex dump formatter for Logger
 */
public abstract class BufferDumpLogger {

	/**
	 * Lookup table indexed by a nibble value from 0 to 15.
	 */
	private static String HEX_DIGITS [] = { "0", "1", "2", "3", "4", "5", "6",
											"7", "8", "9", "A", "B", "C", "D",
											"E", "F"} ;

	/**
	 * Convert byte to its hexadecimal string representation.
	 **/
	private static String byteToHex(byte b) {
		// The high nibble is masked, shifted right by four and masked again to give an index from
		// 0 to 15, so 0xA7 yields "A" followed by "7".
		return HEX_DIGITS[ (byte) ((byte) (b & 0xf0) >>> 4 & 0x0f)] +
				HEX_DIGITS[ (byte) (b & 0x0f) ];
	}

	/**
	 * Convert the first 16 bytes to a lowercase, UUID-style hexadecimal string.
	 **/
	public static String toHexDump(byte [] bytes) {

		// A null input gives an empty string instead of an exception.
		if (bytes == null) {
			return "";
		}

		StringBuffer dump = new StringBuffer();

		// Reads exactly indexes 0 to 15, so the array must hold at least 16 bytes. Bytes 0 to 15
		// give "00010203-0405-0607-0809-0a0b0c0d0e0f".
		for (int i = 0; i < 16; i++) {
			dump.append(byteToHex(bytes[i]));

			// put a '-' after byte #3, #5, #7 and #9
			if (i == 3 || i == 5 || i == 7 || i == 9) {
				dump.append("-");
			}
		}

		return dump.toString().toLowerCase();
	}

    // Lines of 8 bytes each: hex values followed by their ISO-8859-1 characters
    private static String [] formatDumpLines (byte [] buf) {
        String rc[];

        // Row count is the length divided by 8, rounded up, so 10 bytes give 2 rows and the second
        // row holds 2 bytes. An empty buffer gives no rows.
        int lines = buf.length / 8;
        if (buf.length % 8 != 0)
            lines ++;

        rc = new String [lines];

        String decode;
        try {
            // ISO-8859-1 maps each byte to one char, so character index y matches byte index y in
            // the loop below.
            decode = new String (buf, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            decode = new String (buf);
        }

        int bufpos = 0;

        for (int i = 0; i < lines; i++) {
            // Each row is 41 blank characters. Hex pairs start at columns 0, 3, ... 21, and
            // characters sit at columns 26, 28, ... 40.
            char tmpBuf [] = new char[41];
            for (int z = 0; z < 41; z++)
                tmpBuf[z] = ' ';

            int pos = 0;
            for (int x = 0; x < 8; x++) {
                if (bufpos < buf.length) {
                    String hex = byteToHex(buf[bufpos]);
                    tmpBuf[pos] = hex.charAt(0);
                    pos++;
                    tmpBuf[pos] = hex.charAt(1);
                    pos += 2;
                    bufpos++;
                } else {
                    break;
                }
            }

            int x = 0;
            // Starts at the row's first byte and stops at bufpos, so a short last row prints only
            // its own characters.
            for (int y = i * 8; y < bufpos; y++) {
                tmpBuf[26 + (2 * x)] = decode.charAt(y);
                x++;
            }

            rc [i] = new String (tmpBuf);
        }

        return rc;
    }

    public abstract void log (String msg);

    public abstract void logError (String msg, IOException ex);

	public final void dump(byte[] buf) {
		// Nothing is formatted unless the subclass reports logging is on.
		if (isLoggable()) {
			log("Buffer dump:");
			String[] rows = formatDumpLines(buf);
			for (int i = 0; i < rows.length; i++) {
				log(rows[i]);
			}
		}
	}

    public abstract boolean isLoggable();

    public abstract void debug(String msg);

    public abstract boolean isDebugEnabled();

    public abstract void info(String msg);

    public abstract boolean isInfoEnabled();

    public abstract void warn(String msg);

    public abstract boolean isWarnEnabled();

    public abstract void error(String msg);

    public abstract boolean isErrorEnabled();
}
