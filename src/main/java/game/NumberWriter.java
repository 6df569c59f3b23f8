/*
 * Formats int and long values as decimal ASCII into a caller's char[] or byte[] starting at index,
 * and returns the index just past the last written character without building a String. Numbers
 * are split into groups of three digits, each copied from tables built once in the static block.
 * One table drops leading zeros for the first group, the other keeps them for the groups after it.
 * The int writers branch on magnitude, while the long writers count digits and fill groups from
 * the right. The minimum values get separate paths because they cannot be negated.
 */
package game;

public final class NumberWriter
{
    
    
    private static int MILLION = 1000000;
    
    private static int BILLION = 1000000000;
    
    private static long TEN_BILLION = 10000000000L;
    
    private static long THOUSAND = 1000L;
    
    private static long INT_MIN = -2147483648L;
    
    private static long INT_MAX = 2147483647L;
    
    private static String LONG_MIN_STRING = "-9223372036854775808";
    
    /**
     * Each table has 1000 entries of four slots, entry n at n*4 for n in 0..999; only three slots
     * are filled and the fourth stays zero. LEADING_CHARS holds '\0' in place of leading zeros (7
     * is '\0','\0','7'); GROUP_CHARS keeps them (7 is '0','0','7').
     */
    private static char[] LEADING_CHARS = new char[4000];
    private static char[] GROUP_CHARS = new char[4000];
    private static byte[] GROUP_BYTES;
    
    /**
     * The array needs room for up to 11 characters from index, as in -2147483648; otherwise the
     * write throws ArrayIndexOutOfBoundsException.
     */
    public static int writeInt(int value, char[] textBytes, int index)
    {
      int index2;
      if (value < 0)
      {
        // Integer.MIN_VALUE has no int negation, so writeLong handles it in long arithmetic.
        if (value == Integer.MIN_VALUE)
          return writeLong(value, textBytes, index);
        textBytes[(index++)] = '-';
        value = -value;
      }
      // Below a million: 12345 gives group 12 unpadded, "12", then 345 padded; 12005 gives "12"
      // then "005".
      if (value < MILLION)
      {
        if (value < 1000)
        {
          if (value < 10)
            textBytes[(index++)] = ((char)(48 + value));
          else {
            index = writeGroupChars(value, textBytes, index);
          }
        } else {
          int next = value / 1000;
          index2 = writeGroupChars(next, textBytes, index);
          index = writePaddedChars(value - (next * 1000), textBytes, index2);
        }
      }
      else
      {
        // An int is at most 2147483647, so the billions digit is only 1 or 2 and is written
        // directly; the millions group is then padded because digits precede it. Example
        // 2147483647: '2', then 147, 483, 647; 1000000005 gives '1', "000", "000", "005".
        boolean largePart = value >= BILLION;
        
        if (largePart)
        {
          value -= BILLION;
          if (value >= BILLION) {
            value -= BILLION;
            textBytes[(index++)] = '2';
          } else {
            textBytes[(index++)] = '1';
          }
        }
        int next = value / 1000;
        index2 = next / 1000;
        index = largePart ?
          writePaddedChars(index2, textBytes, index) : 
          writeGroupChars(index2, textBytes, index);
        
        index = writePaddedChars(next - (index2 * 1000), textBytes, index);
        
        index = writePaddedChars(value - (next * 1000), textBytes, index);
      }
      
      return index;
    }
    
    /**
     * Same steps as the char version; 45, 48, 49 and 50 are ASCII '-', '0', '1' and '2'.
     */
    public static int writeInt(int value, byte[] textBytes, int index)
    {
      int index2;
      if (value < 0)
      {
        if (value == Integer.MIN_VALUE)
          return writeLong(value, textBytes, index);
        textBytes[(index++)] = 45;
        value = -value;
      }
      if (value < MILLION)
      {
        if (value < 1000)
        {
          if (value < 10)
            textBytes[(index++)] = ((byte)(48 + value));
          else
            index = writeGroupBytes(value, textBytes, index);
        } else {
          int next = value / 1000;
          index2 = writeGroupBytes(next, textBytes, index);
          index = writePaddedBytes(value - (next * 1000), textBytes, index2);
        }
      }
      else
      {
        boolean largePart = value >= BILLION;
        
        if (largePart)
        {
          value -= BILLION;
          if (value >= BILLION) {
            value -= BILLION;
            textBytes[(index++)] = 50;
          } else {
            textBytes[(index++)] = 49;
          }
        }
        
        int next = value / 1000;
        index2 = next / 1000;
        index = largePart ?
          writePaddedBytes(index2, textBytes, index) : 
          writeGroupBytes(index2, textBytes, index);
        
        index = writePaddedBytes(next - (index2 * 1000), textBytes, index);
        
        index = writePaddedBytes(value - (next * 1000), textBytes, index);
      }
      
      return index;
    }
    
    public static int writeLong(long value, char[] textBytes, int index)
    {
      if (value < 0L)
      {
        // Using <= sends Integer.MIN_VALUE down this path too; handing it back to writeInt would
        // bounce between the two methods without end. Long.MIN_VALUE cannot be negated, so its
        // fixed 20-character text is copied.
        if (value <= INT_MIN) {
          if (value == Long.MIN_VALUE) {
            int left = LONG_MIN_STRING.length();
            LONG_MIN_STRING.getChars(0, left, textBytes, index);
            return index + left;
          }
          textBytes[(index++)] = '-';
          value = -value;
        }
        else {
          return writeInt((int)value, textBytes, index);
        }
      } else if (value > INT_MAX) {
        
      }
      else {
        return writeInt((int)value, textBytes, index);
      }
      
      // digits is the end position, and groups of three are written backwards from it. Example
      // 12345678901 (11 digits): 901 at index+8 in the long loop, then 678 and 345 in the int
      // loop, then "12" unpadded at index.
      int digits = index + digitCount(value);
      int offset = digits;
      
      // Long arithmetic is used only while the value exceeds int range; the int loop finishes the
      // rest.
      while (value > INT_MAX) {
        digits -= 3;
        long i = value / THOUSAND;
        writePaddedChars((int)(value - i * THOUSAND), textBytes, digits);
        
        value = i;
      }
      int n = (int)value;
      while (n >= 1000) {
        digits -= 3;
        int i = n / 1000;
        writePaddedChars(n - (i * 1000), textBytes, digits);
        
        n = i;
      }
      
      // The leading 1 to 3 digits fill exactly the slots left before the first padded group
      // because digitCount is exact, so the return value here is not needed.
      writeGroupChars(n, textBytes, index);
      return offset;
    }
    
    public static int writeLong(long value, byte[] textBytes, int index)
    {
      if (value < 0L)
      {
        if (value <= INT_MIN) {
          if (value == Long.MIN_VALUE) {
            int left = LONG_MIN_STRING.length();
            for (int i = 0; i < left; ++i) {
              textBytes[(index++)] = ((byte)LONG_MIN_STRING.charAt(i));
            }
            return index;
          }
          textBytes[(index++)] = 45;
          value = -value;
        }
        else {
          return writeInt((int)value, textBytes, index);
        }
      } else if (value > INT_MAX) {
        
      }
      else {
        return writeInt((int)value, textBytes, index);
      }
      
      int digits = index + digitCount(value);
      int offset = digits;
      
      while (value > INT_MAX) {
        digits -= 3;
        long i = value / THOUSAND;
        writePaddedBytes((int)(value - i * THOUSAND), textBytes, digits);
        
        value = i;
      }
      int n = (int)value;
      while (n >= 1000) {
        digits -= 3;
        int i = n / 1000;
        writePaddedBytes(n - (i * 1000), textBytes, digits);
        
        n = i;
      }
      
      writeGroupBytes(n, textBytes, index);
      return offset;
    }
    
    /**
     * group must be 0..999; shifting by 2 multiplies it by 4 to reach its entry. Zero slots are
     * skipped, so 7 writes one char and 42 writes two; the last slot is always written, so 0 gives
     * "0".
     */
    private static int writeGroupChars(int group, char[] textBytes, int index)
    {
      group <<= 2;
      char c = LEADING_CHARS[(group++)];
      if (c != 0) textBytes[(index++)] = c;
      c = LEADING_CHARS[(group++)];
      if (c != 0) textBytes[(index++)] = c;
      textBytes[(index++)] = LEADING_CHARS[group];
      return index;
    }
    
    private static int writeGroupBytes(int group, byte[] textBytes, int index)
    {
      group <<= 2;
      char c = LEADING_CHARS[(group++)];
      if (c != 0) textBytes[(index++)] = ((byte)c);
      c = LEADING_CHARS[(group++)];
      if (c != 0) textBytes[(index++)] = ((byte)c);
      textBytes[(index++)] = ((byte)LEADING_CHARS[group]);
      return index;
    }
    
    /**
     * Always writes exactly three digits with zeros kept: 5 gives "005".
     */
    private static int writePaddedChars(int group, char[] textBytes, int index)
    {
      group <<= 2;
      textBytes[(index++)] = GROUP_CHARS[(group++)];
      textBytes[(index++)] = GROUP_CHARS[(group++)];
      textBytes[(index++)] = GROUP_CHARS[group];
      return index;
    }
    
    private static int writePaddedBytes(int group, byte[] textBytes, int index) {
      group <<= 2;
      textBytes[(index++)] = GROUP_BYTES[(group++)];
      textBytes[(index++)] = GROUP_BYTES[(group++)];
      textBytes[(index++)] = GROUP_BYTES[group];
      return index;
    }
    
    /**
     * Called only for values above INT_MAX, which have at least 10 digits, so counting starts at
     * 10 against 10^10. Each step multiplies limit by 10 as limit*8 + limit*2. The cap at 19, the
     * most digits a positive long has, stops before limit leaves the long range.
     */
    private static int digitCount(long value) {
      int cnt = 10;
      for (long limit = TEN_BILLION; 
        (value >= limit) && (cnt < 19); ++cnt) limit = (limit << 3) + (limit << 1); 
      return cnt;
    }
    
    static
    {
      char c1;
      char c2;
      char c3;
      int offset = 0;
      
      // i, j and k are the hundreds, tens and units digits of entry 100i+10j+k. c1 is blanked when
      // i is 0, c2 only when i and j are both 0, and c3 never, so a single '0' remains for zero.
      for (int i = 0; i < 10; ++i) {
        boolean hasLeading = i == 0;
        int i0 = 48 + i;
        if (hasLeading)
          c1 = '\000';
        else {
          c1 = ((char)i0);
        }
        for (int j = 0; j < 10; ++j) {
          boolean hasMiddle = (hasLeading) && (j == 0);
          int j0 = 48 + j;
          if (hasMiddle)
            c2 = '\000';
          else {
            c2 = ((char)j0);
          }
          for (int k = 0; k < 10; ++k) {
            int k0 = 48 + k;
            c3 = ((char)k0);
            
            LEADING_CHARS[(offset + 0)] = c1;
            LEADING_CHARS[(offset + 1)] = c2;
            LEADING_CHARS[(offset + 2)] = c3;
            
            GROUP_CHARS[(offset + 0)] = ((char)i0);
            GROUP_CHARS[(offset + 1)] = ((char)j0);
            GROUP_CHARS[(offset + 2)] = ((char)k0);
            offset += 4;
          }
        }
      }
      
      GROUP_BYTES = new byte[4000];
      for (int i1 = 0; i1 < 4000; ++i1)
        GROUP_BYTES[i1] = ((byte)GROUP_CHARS[i1]);
    }
}
