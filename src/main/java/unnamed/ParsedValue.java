/*
 * Converts a DataNode tree into an immutable value whose type code picks the one field that
 * carries data: string, int, map, list or bytes. Map and list nodes are converted recursively, so
 * the whole tree becomes ParsedValue objects; the unused fields stay null or 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import common.DataNode;

public final class ParsedValue
{
  public final byte[] bytesValue;
  public final int intValue;
  public final ArrayList listValue;
  public final HashMap mapValue;
  public final String stringValue;
  public final int type;

  public ParsedValue(DataNode paramDataNode)
  {
    this.type = paramDataNode.type;
    // Every branch assigns all six final fields exactly once, as Java requires before returning;
    // an unknown type code leaves every field null or 0.
    switch (this.type)
    {
    case 0:
      this.intValue = 0;
      this.stringValue = ((DataNode.StringNode)paramDataNode).value;
      this.bytesValue = null;
      this.listValue = null;
      this.mapValue = null;
      return;
    case 1:
      this.intValue = ((DataNode.IntNode)paramDataNode).value;
      this.stringValue = null;
      this.bytesValue = null;
      this.listValue = null;
      this.mapValue = null;
      return;
    case 2:
      this.intValue = 0;
      this.stringValue = null;
      this.bytesValue = null;
      this.listValue = null;
      this.mapValue = new HashMap();
      // Keys are kept as they are; only values are wrapped, each one recursively.
      for (Map.Entry localEntry : (Set<Map.Entry>)((DataNode.MapNode)paramDataNode).value.entrySet())
        this.mapValue.put(localEntry.getKey(), new ParsedValue((DataNode)localEntry.getValue()));
      return;
    case 3:
      DataNode.ListNode localListNode = (DataNode.ListNode)paramDataNode;
      this.intValue = 0;
      this.stringValue = null;
      this.bytesValue = null;
      // The list is sized to the node count and filled in the node's order.
      this.listValue = new ArrayList(localListNode.value.size());
      this.mapValue = null;
      for (DataNode localNode : (ArrayList<DataNode>)localListNode.value)
        this.listValue.add(new ParsedValue(localNode));
      return;
    case 4:
      this.intValue = 0;
      this.stringValue = null;
      this.bytesValue = ((DataNode.BytesNode)paramDataNode).value;
      this.listValue = null;
      this.mapValue = null;
      return;
    default:
      this.intValue = 0;
      this.stringValue = null;
      this.bytesValue = null;
      this.listValue = null;
      this.mapValue = null;
      return;
    }
  }
}
