/*
 * Holds an ordered list of text chunks forming one text, plus a tag and a duration that getValue
 * reports. addPart appends chunks, first inserting a zero-length space chunk when the previous
 * chunk is incomplete and the new one is not attached, so toString, which joins the chunk texts,
 * keeps them apart. normalizeNewlines rewrites each chunk's text in place to use the platform line
 * separator.
 */
package unnamed;

import java.util.Vector;

public final class TextSequence implements Gauge
{
  private Vector parts = new Vector();
  DictationResult tag = null;
  double duration = 0.0;

  @Override
  public final String toString()
  {
    if (this.parts.size() == 0)
    {
      return "";
    }

    StringBuffer result = new StringBuffer();

    for (int i = 0; i < this.parts.size(); i++)
    {
      TextChunk chunk = (TextChunk)this.parts.elementAt(i);
      result.append(chunk.toString());
    }

    return result.toString();
  }

  @Override
  public final double getValue()
  {
    return this.duration;
  }

  public final void addPart(TextChunk chunk)
  {
    // A space is added only when a previous chunk exists, that chunk is not complete, and the new
    // chunk is not attached to it.
    if ((this.parts.size() != 0) && !((TextChunk)this.parts.lastElement()).complete && !chunk.attached)
    {
      int index = this.parts.size();
      long pos;
      if (this.parts.size() == 0)
      {
        pos = 0L;
      }
      else if (index == this.parts.size())
      {
        // Index equals the size here, so the space is placed at the previous chunk's end: if that
        // chunk ends at 120, the space spans 120 to 120.
        pos = ((TextChunk)this.parts.elementAt(index - 1)).end;
      }
      else
      {
        pos = ((TextChunk)this.parts.elementAt(index)).start;
      }

      TextChunk insert = new TextChunk(" ", pos, pos, 0.0, false, (byte)0);
      this.parts.insertElementAt(insert, index);
    }

    this.parts.addElement(chunk);
  }

  public final int getVisibleCount()
  {
    int count = this.parts.size();
    if (count == 0)
    {
      return 0;
    }

    int visibleCount = 0;

    for (int i = 0; i < count; i++)
    {
      if (!((TextChunk)this.parts.elementAt(i)).hidden)
      {
        visibleCount++;
      }
    }

    return visibleCount;
  }

  final void normalizeNewlines()
  {
    // Falls back to a single LF when the property is unset.
    String separator = System.getProperty("line.separator");
    if (separator == null)
    {
      separator = "\n";
    }

    for (int i = 0; i < this.parts.size(); i++)
    {
      TextChunk chunk = (TextChunk)this.parts.elementAt(i);

      // replace carriage-return newlines:
      StringBuffer sb = new StringBuffer(chunk.text);
      for (int startIndex = 0; startIndex < sb.length(); )
      {
        // The first pass collapses each CR LF pair to one LF, so the second pass turns it into one
        // separator rather than two.
        startIndex = sb.toString().indexOf("\r\n", startIndex);

        if (startIndex == -1)
        {
          break;
        }

        sb.deleteCharAt(startIndex);
        sb.deleteCharAt(startIndex);
        sb.insert(startIndex, '\n');

        startIndex++;
      }

      // replace newlines:
      for (int startIndex = 0; startIndex < sb.length(); )
      {
        startIndex = sb.toString().indexOf("\n", startIndex);

        if (startIndex == -1)
        {
          break;
        }

        sb.deleteCharAt(startIndex);
        sb.insert(startIndex, separator);

        // Skipping past the inserted separator keeps its own LF from being matched again; with a
        // CR LF separator, each LF is replaced once instead of looping forever.
        startIndex += separator.length();
      }

      chunk.text = sb.toString();
    }
  }
}
