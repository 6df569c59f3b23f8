package game;

/**
 *
 * Tracks parsing context state when reading
 *
 */
public final class JsonPath extends JsonScope {
    /**Context types.*/
    final static int NONCONTAINER = 0;
    final static int ARRAY = 1;
    final static int OBJECT = 2;
    /**
     * One child is kept and reused for every nested level under this context, so pushing
     * overwrites any earlier child's state.
     */
    private JsonPath cachedChild = null;
    
    /**Current line being read.*/
    int line;
    
    /**Current position being read.*/
    int column;
    
    /**Name of the most recently-read JSON object field*/
    String name;
    
    /**current parent context*/
    JsonPath parent;
    
    /**
     * Class constructor.
     *
     * @param parent current parent context
     * @param context type of the current context
     * @param line current line being read
     * @param column current position being read
     */
    public JsonPath(JsonPath parent, int context, int line, int column) {
        super();
        this.type = context;
        this.parent = parent;
        this.line = line;
        this.column = column;
        // An index of -1 means no element has been read yet; toString shows it as 0.
        this.index = -1;
    }

    /**
     * Returns the reused child context, reset to an array context.
     *
     * @param line current line being read
     * @param column current position being read
     * @return JsonPath A context with array type.
     */
    public final JsonPath pushArray(int line, int column) {
    	JsonPath next = this.cachedChild;
        if (next == null) {
        	// The first push creates the child and links it back to this context as its parent.
        	next = this.cachedChild = new JsonPath(this, JsonPath.ARRAY, line, column);
            return next;
        }
        // On reuse every field is reset, so nothing from the previous array or object leaks into
        // the new one.
        next.type = JsonPath.ARRAY;
        next.index = -1;
        next.line = line;
        next.column = column;
        next.name = null;
        return next;
    }
    
    /**
     * Returns the reused child context, reset to an object context.
     *
     * @param line current line being read
     * @param column current position being read
     * @return JsonPath A context with object type.
     */
    public final JsonPath pushObject(int line, int column) {
    	JsonPath next = this.cachedChild;
        if (next == null) {
        	next = this.cachedChild = new JsonPath(this, JsonPath.OBJECT, line, column);
            return next;
        }
        next.type = JsonPath.OBJECT;
        next.index = -1;
        next.line = line;
        next.column = column;
        next.name = null;
        return next;
    }
    
    @Override
    public final String toString() {
        switch (this.type) {
            case NONCONTAINER:
                return "/";
            case ARRAY:
                // For example, index -1 prints "[0]" and index 3 prints "[3]".
                return "[" + (this.index < 0 ? 0 : this.index) + "]";
            case OBJECT:
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append("{");
                if (this.name != null) {
                	pathBuilder.append("\"");
                	// The field name is escaped so quotes or control characters inside it keep the
                	// path readable.
                	JsonStrings.appendQuoted(pathBuilder, this.name);
                	pathBuilder.append("\"");
                }
                else {
                	pathBuilder.append("?");
                }
                pathBuilder.append("}");
                return pathBuilder.toString();
        }
        
        // Any type other than the three context constants gives an empty string.
        return "";
    }
}
