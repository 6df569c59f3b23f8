package game;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Text buffer that either points into a shared input array or keeps its
 * own content in one or more segments.
 */
public final class TextBuffer {
   // Largest size a newly allocated segment may have
   private static final int MAX_SIZE = 262144;

   /**
    * Shared empty result, so every empty call returns this same instance.
    */
   private static char[] EMPTY_CHARS = new char[0];
   public char[] currentSegment;
   public char[] inputBuffer;
   /**
    * A non-negative inputStart means the content lives in inputBuffer; -1 means it lives in the
    * segments.
    */
   public int inputStart;
   public int inputLength;
   /**
    * Finished segments, each counted at its full length; only currentSegment is partly filled.
    */
   public ArrayList<char[]> segments;
   public boolean hasSegments;
   public int currentSegmentSize;
   /**
    * Sum of the lengths of all arrays in segments.
    */
   public int completedLength;

   /**
    * Cached results; any change to the content must set both back to null.
    */
   public String resultString;
   public char[] resultArray;

   // Configuration:
   public final BufferTypes recycler;

   /*
   /**********************************************************
   /* Life-cycle
   /**********************************************************
    */

   public TextBuffer(BufferTypes recycler) {
      this.hasSegments = false;
      this.recycler = recycler;
   }

   /**
    * Keeps currentSegment allocated so the next fill can reuse it.
    */
   public final void reset() { // reset the buffer
      this.inputStart = -1;
      this.currentSegmentSize = 0;
      this.inputLength = 0;
      inputBuffer = null; // release the buffer, so that it can be free by the garbage collector if it is not reused
      resultString = null; //release the string built from this buffer, so that it can be free by the garbage collector is it is not reused
      resultArray = null; //release the char array copy from this buffer,so that it can be free by the garbage collector is it is not reused

      // segments is only touched when hasSegments is set, because the list stays null until the
      // first segment is finished.
      if (hasSegments) { // clears the segments to start over later on.
         this.hasSegments = false;
         this.segments.clear();
         this.currentSegmentSize = 0;
         this.completedLength = 0;
      }
   }

   /**
    * Method called to initialize the buffer with a shared copy of data;
    * this means that buffer will just have pointer to data, but not
    * own it. As a result, if anything is appended to buffer, a new
    * buffer is allocated.
    */
   public final void resetWithShared(char[] buf, int start, int len) {
      // Simply "forget" old cached results, there's no need to copy contents
      resultString = null;
      resultArray = null;

      // And then set new data pointers
      inputBuffer = buf;
      inputStart = start;
      inputLength = len;

      // And then, let's clear intermediate instances since we have none...
      if (hasSegments) {
         this.hasSegments = false;
         this.segments.clear();
         this.currentSegmentSize = 0;
         this.completedLength = 0;
      }
   }

   /**
    * Method called to clear out any content text buffer may have, and
    * initializes buffer to use non-shared data.
    */
   public final void resetWithCopy(char[] buf, int start, int len) {
      inputBuffer = null;
      inputStart = -1; // indicates shared buffer not used
      inputLength = 0;
      resultString = null;
      resultArray = null;
      // But then let's see if we can reuse existing segments...
      if (hasSegments) {
         this.hasSegments = false;
         this.segments.clear();
         this.currentSegmentSize = 0;
         this.completedLength = 0;
      } else if (this.currentSegment == null) {
         // Without a recycler the buffer gets at least 1000 chars, e.g. len 10 gives 1000 and len
         // 4000 gives 4000.
         currentSegment = (recycler != null) ? recycler.allocate(BufferTypes.BufferType.TEXT_BUFFER, len) : new char[Math.max(len, 1000)];
      }
      // Counters must be zero before the append so the copy lands at offset 0.
      this.currentSegmentSize = this.completedLength = 0;
      appendUnsafe(buf, start, len);
   }

   /*
   /**********************************************************
   /* Public API
   /**********************************************************
    */

   public final int size() {
      // The checks run in a fixed order: shared input first, then the cached array, then the
      // cached string.
      if (inputStart >= 0) { // shared copy from input buf
         return inputLength;
      }
      if (resultArray != null) {
         return resultArray.length;
      }
      if (resultString != null) {
         return resultString.length();
      }
      // local segmented buffers
      return completedLength + currentSegmentSize;
   }

   /**
    * Returns the content as a char array; the shared input buffer or the
    * only segment is returned as is, otherwise a cached merged copy.
    */
   public final char[] getTextBuffer() {
      // Are we just using shared input buffer?
      if (inputStart >= 0) {
         return inputBuffer;
      }
      if (resultArray != null) {
         return resultArray;
      }
      if (resultString != null) {
         return (resultArray = resultString.toCharArray());
      }
      // Nope; but does it fit in just one segment?
      if (!this.hasSegments) {
         // Only the first currentSegmentSize chars of this array are content.
         return currentSegment;
      }
      // Nope, need to have/create a non-segmented array and return it
      return (resultArray == null) ? (resultArray = contentsAsArray()) : resultArray;
   }

   /**
    * Returns the current segment, making sure there is room for at least
    * one more char.
    */
   public final char[] getCurrentSegment() {
      // A shared buffer has to be copied into our own first
      if (inputStart >= 0) {
         // Copies the shared input into our own segment with room for one more char.
         ensureCapacity(1);
      } else {
         char[] buf = this.currentSegment;
         if (buf == null) {
            this.currentSegment = (recycler != null) ? recycler.allocate(BufferTypes.BufferType.TEXT_BUFFER, 0)
                    : new char[Math.max(0, 1000)];
         } else if (currentSegmentSize >= buf.length) {
            // The segment is full, so it moves into segments and a larger one is started.
            allocMoreSegment(1);
         }
      }
      return currentSegment;
   }

   /**
    * Reset any current content; results in empty content buffer
    */
   public final char[] resetAndGetCurrentSegment() {
      // NOTE: Old content done, this effectively resets everything
      this.inputStart = -1;
      this.currentSegmentSize = 0;
      this.inputLength = 0;
      inputBuffer = null; // release the buffer, so that it can be free by the garbage collector if it is not reused
      resultString = null; //release the string built from this buffer, so that it can be free by the garbage collector is it is not reused
      resultArray = null; //release the char array copy from this buffer,so that it can be free by the garbage collector is it is not reused
      if (this.hasSegments) {
         this.hasSegments = false;
         this.segments.clear();
         this.currentSegmentSize = 0;
         this.completedLength = 0;
      }

      // An existing segment is reused as is; its old chars stay but count as empty.
      char[] buf = this.currentSegment;
      if (buf == null) {
         this.currentSegment = (recycler != null) ? recycler.allocate(BufferTypes.BufferType.TEXT_BUFFER, 0)
                 : new char[Math.max(0, 1000)];
         buf = this.currentSegment;
      }
      return buf;
   }

   /**
    * The whole current segment is counted as content, so callers must have filled it before
    * calling.
    */
   public final char[] finishCurrentSegment() {
      if (segments == null)
         segments = new ArrayList<char[]>();
      this.hasSegments = true;
      segments.add(currentSegment);
      int oldLen = currentSegment.length;
      this.completedLength += oldLen;
      // Let's grow segments by 50%
      this.currentSegmentSize = 0;
      // Grows by 50% up to MAX_SIZE, e.g. 1000 becomes 1500 and 200000 becomes 262144.
      char[] curr = new char[Math.min(oldLen + (oldLen >> 1), MAX_SIZE)];
      currentSegment = curr;
      return curr;
   }

   public final char[] expandCurrentSegmentCopy() {
      char[] old = currentSegment;
      // Let's grow segments by 50%, max out at MAX_SIZE; a segment that is
      // already MAX_SIZE grows by one more char
      int oldLen = old.length;
      // Examples: 1000 becomes 1500, 200000 becomes 262144, and 262144 becomes 262145.
      this.currentSegment = new char[oldLen == MAX_SIZE ? MAX_SIZE + 1 : Math.min(oldLen + (oldLen >> 1), MAX_SIZE)];
      System.arraycopy(old, 0, currentSegment, 0, oldLen);
      return currentSegment;
   }

   @Override
   public final String toString() {
      return contentsAsString();
   }

   /*
   /**********************************************************
   /* Internal methods
   /**********************************************************
    */

   /**
    * Method called if/when we need to append content when we have been
    * initialized to use shared buffer.
    */
   private void ensureCapacity(int slen) {
      // The shared input must not be modified, so copy it into our own buffer.

      // First, let's store shared intermediate bits
      int ol = inputLength;
      inputLength = 0;
      char[] curr = this.inputBuffer;
      inputBuffer = null;
      int start = this.inputStart;
      // Shared fields are cleared first; curr and start keep what the copy needs.
      this.inputStart = -1; // indicates that we will separate

      // And then need to make sure out buffer is long enough for all contents
      int needed = ol + slen;
      // The existing segment is reused when it is big enough, e.g. 40 chars plus 1 fits in 1000.
      if (currentSegment == null || needed > currentSegment.length) {
         this.currentSegment = (recycler != null) ? recycler.allocate(BufferTypes.BufferType.TEXT_BUFFER, needed)
                 : new char[Math.max(needed, 1000)];
      }
      if (ol > 0) {
         System.arraycopy(curr, start, currentSegment, 0, ol);
      }
      // All content now lives in the single current segment, so nothing counts as completed.
      this.completedLength = 0;
      this.currentSegmentSize = ol;
   }

   private void allocMoreSegment(int minSize) {
      if (segments == null)
         segments = new ArrayList<char[]>();
      char[] curr = currentSegment;
      this.hasSegments = true;
      segments.add(curr);
      // Counts the full length, so the segment is expected to be full.
      this.completedLength += curr.length;
      // Grow by 50%, or by minSize if that is more
      int oldLen = curr.length;
      // Example: length 1000 with minSize 1 gives 1500, and with minSize 2000 gives 3000, both
      // before the cap.
      int newLen = oldLen + Math.max(minSize, oldLen >> 1);
      // newLen can exceed MAX_SIZE, so cap it there.
      this.currentSegment = new char[Math.min(MAX_SIZE, newLen)];
      this.currentSegmentSize = 0;
   }

   /**
    * Returns EMPTY_CHARS for empty content rather than a new array.
    */
   private char[] contentsAsArray() {
      if (resultString != null) {
         return resultString.toCharArray();
      }
      final char[] result;
      if (inputStart >= 0) {
         if (inputLength > 0) { // shared copy from input buf
            result = new char[inputLength];
            System.arraycopy(inputBuffer, inputStart, result, 0, inputLength);
         } else {
            return EMPTY_CHARS;
         }
      } else { // local segmented buffers
         // Stored segments are copied whole; the current one only up to currentSegmentSize.
         int totalLen = size();
         if (totalLen > 0) {
            result = new char[totalLen];
            int offset = 0;

            if (segments != null) {
               final int len = segments.size();
               for (int i = 0; i < len; ++i) {
                  char[] curr = segments.get(i);
                  int currLen = curr.length;
                  System.arraycopy(curr, 0, result, offset, currLen);
                  offset += currLen;
               }
            }
            System.arraycopy(currentSegment, 0, result, offset, currentSegmentSize);
         } else { // nothing there!
            return EMPTY_CHARS;
         }
      }
      return result;
   }

   /*
   /**********************************************************
   /* Output methods, content transfer
   /**********************************************************
    */

   public final String contentsAsString() {
      if (resultString == null) {
         // Has array been requested? Can make a shortcut, if so:
         if (resultArray != null) {
            resultString = new String(resultArray);
         } else {
            // Do we use shared array?
            if (this.inputStart >= 0) {
               // An empty shared range gives "" without building a String.
               if (inputLength < 1) {
                  return (resultString = "");
               }
               resultString = new String(inputBuffer, inputStart, inputLength);
            } else { // nope... need to copy
               // But first, let's see if we have just one buffer
               int segLen = completedLength;
               int currLen = currentSegmentSize;

               // No finished segments, so the current segment holds everything.
               if (segLen == 0) { // yes
                  resultString = (currLen == 0) ? "" : new String(currentSegment, 0, currLen);
               } else { // no, need to merge
                  StringBuilder sb = new StringBuilder(segLen + currLen);
                  // First stored segments
                  if (segments != null) {
                     for (int i = 0, len = segments.size(); i < len; ++i) {
                        char[] curr = segments.get(i);
                        sb.append(curr, 0, curr.length);
                     }
                  }
                  // And finally, current segment:
                  sb.append(currentSegment, 0, currentSegmentSize);
                  resultString = sb.toString();
               }
            }
         }
      }
      return resultString;
   }

   private char[] getResultArrayCached() {
      return resultArray == null ? (resultArray = contentsAsArray()) : resultArray;
   }

   /**
    * The BigDecimal constructor throws NumberFormatException if the content is not a valid number.
    */
   public final BigDecimal contentsAsDecimal() {
      // Already got a pre-cleaned version?
      if (resultArray != null) {
         return new BigDecimal(resultArray);
      }
      // Or a shared buffer?
      if (inputStart >= 0) {
         return new BigDecimal(inputBuffer, inputStart, inputLength);
      } else { // not shared, have not yet cleaned
         // All content is in the current segment, so no merged copy is needed.
         if (completedLength == 0) { // segment not major, can optimize a bit
            return new BigDecimal(currentSegment, 0, currentSegmentSize);
         }
         // segments make things a bit trickier
         return new BigDecimal(getResultArrayCached());
      }
   }

   /**
    * Appends the given chars to the current segment, allocating new
    * segments as needed.
    *
    * @param start copy start position
    */
   private void appendUnsafe(char[] buf, int start, int len) {
      // Currently shared array, but no more room?
      if (this.inputStart >= 0) {
         ensureCapacity(len);
      }
      // The content changes, so cached results are now stale.
      resultString = null;
      resultArray = null;

      // Room in current segment?
      final int max_len = this.currentSegment.length - this.currentSegmentSize;
      if (max_len >= len) {
         System.arraycopy(buf, start, this.currentSegment, this.currentSegmentSize, len);
         this.currentSegmentSize += len;
         return;
      }
      // we just need to make a copy / fill in.
      if (max_len > 0) {
         System.arraycopy(buf, start, this.currentSegment, this.currentSegmentSize, max_len);
         start += max_len;
         len -= max_len;
      }
      // The loop is needed because capped segments may hold fewer chars than remain.
      do { // allocate until there's no more chars to copy
         allocMoreSegment(len);
         // copy no more than fits into the new segment
         final int copy_len = Math.min(this.currentSegment.length, len);
         System.arraycopy(buf, start, this.currentSegment, 0, copy_len);
         this.currentSegmentSize += copy_len;
         start += copy_len;
         len -= copy_len;
      } while (len > 0);
   }
}
