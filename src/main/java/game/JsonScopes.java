package game;

import java.io.IOException;

public final class JsonScopes
{
  //Array scope
  public ArrayScope arrayScope;
  //Parent object scope
  public LineIndenter objectScope;
  public boolean indentEnabled;
  //Current nesting depth
  public int depth;

  public JsonScopes()
  {
    arrayScope = new ArrayScope();
    objectScope = new LineIndenter();
    indentEnabled = true;
    depth = 0;
  }

  /**
   * Depth goes down only for a non-compact object scope. A positive count puts the brace on its
   * own indented line, otherwise it follows a single space.
   */
  public final void closeObject(JsonWriter writer, int entryCount) throws IOException
  {
    if (!objectScope.isCompact())
      {
        depth--;
      }
    if (entryCount > 0)
      {
        objectScope.writeIndent(writer, depth);
      }
    else
      {
        writer.write(' ');
      }
    writer.write('}');
  }

  /**
   * Same rule as closeObject, but depth goes down only when the array scope is not empty.
   */
  public final void closeArray(JsonWriter writer, int valueCount) throws IOException
  {
    if (!arrayScope.isEmpty())
      {
        depth--;
      }
    if (valueCount > 0)
      {
        arrayScope.writeIndent(writer, depth);
      }
    else
      {
        writer.write(' ');
      }
    writer.write(']');
  }
}
