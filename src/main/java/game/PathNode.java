/*
 * Node in a chain describing the current position inside nested JSON arrays and objects, linked to
 * its parent. Each node keeps at most one child object and reuses it for the next array or object,
 * so a child handed out earlier is changed by the next call to arrayChild or objectChild on the
 * same parent.
 */
package game;

public final class PathNode extends StreamContext {
    public int startIndex;
    public String key;
    public PathNode parent;
    public int endIndex;
    private PathNode cachedChild = null;
    /**
     * Index starts at -1, meaning no element has been reached yet.
     */
    public PathNode(PathNode parent, int type, int startIndex, int endIndex) {
        this.kind = type;
        this.parent = parent;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.index = -1;
    }
    public final PathNode arrayChild(int startIndex, int endIndex) {
        // The first call creates the child; later calls reset that same child to kind 1 with index
        // -1 and no key.
        if (this.cachedChild == null) {
            this.cachedChild = new PathNode(this, 1, startIndex, endIndex);
            return this.cachedChild;
        }

        PathNode pathNode = this.cachedChild;
        pathNode.kind = 1;
        pathNode.index = -1;
        pathNode.startIndex = startIndex;
        pathNode.endIndex = endIndex;
        pathNode.key = null;
        return pathNode;
    }
    public final PathNode objectChild(int startIndex, int endIndex) {
        // Same reuse as arrayChild, but the child is set to kind 2.
        if (this.cachedChild == null) {
            this.cachedChild = new PathNode(this, 2, startIndex, endIndex);
            return this.cachedChild;
        }
        PathNode pathNode = this.cachedChild;
        pathNode.kind = 2;
        pathNode.index = -1;
        pathNode.startIndex = startIndex;
        pathNode.endIndex = endIndex;
        pathNode.key = null;
        return pathNode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        // Kind 0 prints "/", kind 1 prints the index in brackets, and kind 2 prints the quoted key
        // in braces, or {?} when no key is set.
        switch (this.kind) {
            case 0:
                sb.append("/");
                break;
            case 1:
                sb.append('[');
                // A negative index prints as 0, so a fresh array node shows "[0]".
                sb.append(this.index < 0 ? 0 : this.index);
                sb.append(']');
                break;
            case 2:
                sb.append('{');
                if (this.key != null) {
                    sb.append('"');
                    EscapeTables.appendQuoted(sb, this.key);
                    sb.append('"');
                } else {
                    sb.append('?');
                }
                sb.append('}');
                break;
        }
        return sb.toString();
    }
}
