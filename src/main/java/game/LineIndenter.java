/*
 * Writes pretty-printed indentation for JsonWriter output. Each writeIndent starts a new line with
 * the platform separator, then writes two spaces per level, taken in chunks from a shared 64-space
 * buffer that is built once in the static block.
 */
package game;

import java.io.IOException;
import java.util.Arrays;

public final class LineIndenter implements Formatter {

  private static String lineSeparator;
  private static char[] spaces;

  @Override
  public boolean isCompact() {
    return false;
  }

  @Override
  public void writeIndent(JsonWriter out, int indentLevel) throws IOException {
    out.write(lineSeparator);
    if (indentLevel > 0) {
      // The level is doubled into a space count, so level 3 writes 6 spaces.
      indentLevel += indentLevel;
      int indent = indentLevel;
      // The buffer holds only 64 spaces, so the spaces are written in chunks: level 40 is 80
      // spaces, written as 64 and then 16.
      while (indent > 64) {
        out.write(spaces, 0, 64);
        indent -= 64;
      }
      out.write(spaces, 0, indent);
    }
  }

  static {
    String separator = null;
    try {
      separator = System.getProperty("line.separator");
    } catch (Throwable e) {
      // ignored
    }
    // Falls back to "\n" when the property is absent or reading it threw.
    lineSeparator = separator == null ? "\n" : separator;
    spaces = new char[64];
    Arrays.fill(spaces, ' ');
  }
}
