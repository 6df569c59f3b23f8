/*
 * Accumulates character text and hands it out as a String, char array or BigDecimal. Text either
 * points into a caller's array (inputStart >= 0), sits in owned segments (full arrays in segments
 * plus a partly filled currentSegment), or is cached in resultString/resultArray after a read. The
 * segment accessors let a caller fill currentSegment directly and then finish or expand it. Any
 * write to borrowed input first copies it into an owned segment, and the reset methods keep
 * currentSegment for reuse.
 */
package game;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class TextBuffer2
{
  public final BufferRecycler bufferRecycler;
  public String resultString;
  public char[] resultArray;
  public char[] inputBuffer;
  /**
   * -1 when the text is not borrowed from inputBuffer; size, getTextBuffer and the content getters
   * test this first.
   */
  public int inputStart;
  public int inputLength;
  public ArrayList<char[]> segments;
  /**
   * Set while segments holds completed arrays; the reset methods clear the list only when it is
   * true.
   */
  public boolean hasSegments = false;
  /**
   * Sum of the full lengths of all completed segments, not counting currentSegment.
   */
  public int segmentsLength;
  public char[] currentSegment;
  public int currentSegmentLength;
  
  public TextBuffer2(BufferRecycler paramBufferRecycler)
  {
    this.bufferRecycler = paramBufferRecycler;
  }
  
  public final void reset()
  {
    this.inputStart = -1;
    this.currentSegmentLength = 0;
    this.inputLength = 0;
    this.inputBuffer = null;
    this.resultString = null;
    this.resultArray = null;
    if (this.hasSegments)
    {
      this.hasSegments = false;
      this.segments.clear();
      this.segmentsLength = 0;
      this.currentSegmentLength = 0;
    }
  }
  
  public final void resetWithArray(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
    this.resultString = null;
    this.resultArray = null;
    // The caller's array is kept by reference, so changing it afterwards changes this buffer's
    // contents until a write copies it.
    this.inputBuffer = paramArrayOfChar;
    this.inputStart = paramInt1;
    this.inputLength = paramInt2;
    if (this.hasSegments)
    {
      this.hasSegments = false;
      this.segments.clear();
      this.segmentsLength = 0;
      this.currentSegmentLength = 0;
    }
  }
  
  public final void resetWithCopy(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
    this.inputBuffer = null;
    this.inputStart = -1;
    this.inputLength = 0;
    this.resultString = null;
    this.resultArray = null;
    if (this.hasSegments)
    {
      this.hasSegments = false;
      this.segments.clear();
      this.segmentsLength = 0;
      this.currentSegmentLength = 0;
    }
    else if (this.currentSegment == null)
    {
      // A first segment is allocated only when none exists: from the recycler if one was given,
      // otherwise at least 1000 chars, e.g. 1000 for a 40-char copy.
      this.currentSegment = (this.bufferRecycler != null ? this.bufferRecycler.allocCharBuffer(
        BufferRecycler.BufferType.TEXT_BUFFER, paramInt2) : new char[Math.max(paramInt2, 1000)]);
    }
    this.segmentsLength = 0;
    this.currentSegmentLength = 0;
    appendToSegments(paramArrayOfChar, paramInt1, paramInt2);
  }
  
  public final int size()
  {
    // Forms are checked in a fixed priority: borrowed input, cached array, cached string, then
    // segments.
    if (this.inputStart >= 0) {
      return this.inputLength;
    }
    if (this.resultArray != null) {
      return this.resultArray.length;
    }
    if (this.resultString != null) {
      return this.resultString.length();
    }
    return this.segmentsLength + this.currentSegmentLength;
  }
  
  public final char[] getTextBuffer()
  {
    if (this.inputStart >= 0) {
      return this.inputBuffer;
    }
    if (this.resultArray != null) {
      return this.resultArray;
    }
    if (this.resultString != null) {
      return this.resultArray = this.resultString.toCharArray();
    }
    if (!this.hasSegments) {
      // With one segment the raw currentSegment is returned, so only its first size() chars are
      // valid; with several, the content is flattened into a cached array.
      return this.currentSegment;
    }
    return ensureResultArray();
  }
  
  @Override
  public final String toString()
  {
    return contentsAsString();
  }
  
  // Moves the shared input array into an owned segment with room for numNeeded more chars
  private void ensureCapacity(int numNeeded)
  {
    // Example: 50 borrowed chars with numNeeded 1 need 51 slots; with no recycler and no segment
    // this allocates 1000, copies the 50 and leaves currentSegmentLength at 50.
    int inputLen = this.inputLength;
      this.inputLength = 0;
      char[] buffer = this.inputBuffer;
      this.inputBuffer = null;
      int start = this.inputStart;
      this.inputStart = -1;
      int needed = inputLen + numNeeded;
      if ((this.currentSegment == null) || 
      (needed > this.currentSegment.length))
      {
        this.currentSegment = (this.bufferRecycler != null ? this.bufferRecycler.allocCharBuffer(
          BufferRecycler.BufferType.TEXT_BUFFER, needed) : new char[Math.max(needed, 1000)]);
      }
      if (inputLen > 0) {
        System.arraycopy(buffer, start, this.currentSegment, 0, inputLen);
      }
      this.segmentsLength = 0;
      this.currentSegmentLength = inputLen;
  }
  
  public final char[] getCurrentSegment()
  {
    // Borrowed text is copied in first so the caller never writes into the shared array; a full
    // segment is pushed and a fresh one started.
    if (this.inputStart >= 0) {
      ensureCapacity(1);
    } else {
      char[] curr = this.currentSegment;
      if (curr == null) {
        this.currentSegment = (this.bufferRecycler != null ? this.bufferRecycler.allocCharBuffer(
          BufferRecycler.BufferType.TEXT_BUFFER, 0) : new char[Math.max(0, 1000)]);
      } else if (this.currentSegmentLength >= curr.length) {
        startNewSegment(1);
      }
    }
    
    return this.currentSegment;
  }
  
  public final char[] emptyAndGetCurrentSegment()
  {
    this.inputStart = -1;
    this.currentSegmentLength = 0;
    this.inputLength = 0;
    this.inputBuffer = null;
    this.resultString = null;
    this.resultArray = null;
    if (this.hasSegments)
    {
      this.hasSegments = false;
      this.segments.clear();
      this.segmentsLength = 0;
      this.currentSegmentLength = 0;
    }
    // Unlike reset, this guarantees an allocated segment, empty and ready to fill.
    char[] ch = this.currentSegment;
    if (ch == null) {
     if (this.bufferRecycler != null) {
          ch = this.bufferRecycler.allocCharBuffer(BufferRecycler.BufferType.TEXT_BUFFER, 0);
      } else {
        ch = new char[Math.max(0, 1000)];
      } 
        this.currentSegment = ch;
    }
    
    return ch;
  }
  
  public final char[] finishCurrentSegment()
  {
    if (this.segments == null) {
      this.segments = new ArrayList();
    }
    this.hasSegments = true;
    // The whole array length is counted, so the segment must be completely filled before this
    // call.
    this.segments.add(this.currentSegment);
    int oldLen = this.currentSegment.length;
    this.segmentsLength += oldLen;
    // The next segment is 1.5 times the old one, capped at 262144; 1000 becomes 1500.
    char[] ch = new char[Math.min(oldLen + (oldLen >> 1), 262144)];
    this.currentSegmentLength = 0;
    this.currentSegment = ch;
    return ch;
  }
  
  public final char[] expandCurrentSegment()
  {
    char[] curr = this.currentSegment;
    int len = curr.length;
    // Growth is 1.5 times up to the 262144 cap, e.g. 200000 becomes 262144, while an array already
    // at the cap grows by one char. Existing contents are kept, and the new array replaces
    // currentSegment.
    int newLen = len == 262144 ? 262145 : Math.min(262144, len + (
      len >> 1));
    this.currentSegment = new char[newLen];
    System.arraycopy(curr, 0, this.currentSegment, 0, len);
    return this.currentSegment;
  }
  
  public final String contentsAsString()
  {
    // The string is built once and cached; later calls return it until a reset or append clears
    // it.
    if (this.resultString == null) {
      if (this.resultArray != null)
      {
        this.resultString = new String(this.resultArray);
      }
      else
      {
        int segLen;
        if (this.inputStart >= 0)
        {
          if (this.inputLength > 0)
          {
            this.resultString = new String(this.inputBuffer, this.inputStart, this.inputLength);
          }
          else
          {
            this.resultString = "";
            return "";
          }
        }
        else if (this.segmentsLength != 0)
        {
         // Completed segments are appended at full length, then only the used part of
         // currentSegment.
         int  segLen2 = this.segmentsLength;
          int currLen = this.currentSegmentLength;
          StringBuilder sb = new StringBuilder(segLen2 + currLen);
          if (this.segments != null)
          {
            int i = 0;
            for (segLen = this.segments.size(); i < segLen; i++)
            {
              char[] curr = (char[])this.segments.get(i);
              sb.append(curr, 0, curr.length);
            }
          }
          sb.append(this.currentSegment, 0, this.currentSegmentLength);
          this.resultString = sb.toString();
        }
        else
        {
          segLen = this.currentSegmentLength;
          this.resultString = (segLen == 0 ? "" : new String(this.currentSegment, 0, segLen));
        }
      }
    }
    return this.resultString;
  }
  
  private char[] ensureResultArray()
  {
    if (this.resultArray == null) {
      // Built lazily and cached, so repeated getTextBuffer or contentsAsDecimal calls reuse one
      // array.
      this.resultArray = contentsAsArray();
    }
    return this.resultArray;
  }
  
  private void startNewSegment(int minSize)
  {
    if (this.segments == null) {
      this.segments = new ArrayList();
    }
       char[] prev = this.currentSegment;
    this.hasSegments = true;
    this.segments.add(prev);
    this.segmentsLength += prev.length;
    // The new segment grows by half the previous length but at least minSize, capped at 262144; a
    // 1000-char segment with minSize 200 gets 1500.
    int longerBy = prev.length >> 1;
    if (longerBy < minSize) {
      longerBy = minSize;
    }
    char[] arr = new char[Math.min(262144, prev.length + longerBy)];
    this.currentSegmentLength = 0;
    this.currentSegment = arr;
  }
  
  public final BigDecimal contentsAsDecimal()
  {
    // Parses straight from whichever array already holds the text and flattens only when several
    // segments exist; malformed text makes the BigDecimal constructor throw NumberFormatException.
    if (this.resultArray != null) {
      return new BigDecimal(this.resultArray);
    }
    if (this.inputStart >= 0) {
      return new BigDecimal(this.inputBuffer, this.inputStart, this.inputLength);
    }
    if (this.segmentsLength == 0) {
      return new BigDecimal(this.currentSegment, 0, this.currentSegmentLength);
    }
    return new BigDecimal(ensureResultArray());
  }
  
  private char[] contentsAsArray()
  {
    if (this.resultString != null) {
      return this.resultString.toCharArray();
    }
    char[] resultArray;
    int segLen;
    if (this.inputStart >= 0)
    {
      if (this.inputLength > 0)
      {
        resultArray = new char[this.inputLength];
        System.arraycopy(this.inputBuffer, this.inputStart, resultArray, 0, this.inputLength);
      }
      else
      {
        resultArray = EMPTY_CHARS;
      }
    }
    else
    {
      // size() can only return segmentsLength + currentSegmentLength here, because both caches are
      // empty on this path.
      segLen = size();
      if (segLen <= 0) {
        return EMPTY_CHARS;
      }
      resultArray = new char[segLen];
      int offset = 0;
      if (this.segments != null)
      {
        for (int i = 0; i < this.segments.size(); i++)
        {
          char[] curr = (char[])this.segments.get(i);
          int currLen = curr.length;
          System.arraycopy(curr, 0, resultArray, offset, currLen);
          offset += currLen;
        }
      }
      System.arraycopy(this.currentSegment, 0, resultArray, offset, this.currentSegmentLength);
    }
    return resultArray;
  }
  
  private void appendToSegments(char[] arr, int start, int len)
  {
    // Borrowed input is copied into an owned segment with room for len more chars, and cached
    // results are dropped since the content changes.
    if (this.inputStart >= 0) {
      ensureCapacity(len);
    }
       this.resultString = null;
    this.resultArray = null;
    
    char[] curr = this.currentSegment;
    int currLen = this.currentSegmentLength;
    int maxLen = curr.length;
    int amount = maxLen - currLen;
    // Example: a 1000-char segment holding 900, appending 300: 100 chars fill it,
    // startNewSegment(200) makes a 1500-char segment and the remaining 200 go there. The loop
    // repeats only when a capped segment is smaller than what is left.
    if (amount >= len)
    {
      System.arraycopy(arr, start, curr, currLen, len);
      this.currentSegmentLength += len;
    } else { 
      if (amount > 0)
      {
        System.arraycopy(arr, start, curr, currLen, amount);
        start += amount;
        len -= amount;
      }
      do
      {
        startNewSegment(len);
        amount = Math.min(this.currentSegment.length, len);
        System.arraycopy(arr, start, this.currentSegment, 0, amount);
        this.currentSegmentLength += amount;
        start += amount;
      } while ((len -= amount) > 0);
    }
  }
  
  /**
   * Shared zero-length result returned for empty content.
   */
  private static char[] EMPTY_CHARS = new char[0];
}
