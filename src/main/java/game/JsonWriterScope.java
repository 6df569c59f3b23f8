package game;

/**
 * Tracks parsing context state when generating JSON
 *
 */
public final class JsonWriterScope extends JsonScope {
    /**Name of the most recently-written JSON object field*/
    private String name;

    /**
     * One reused child context per level, the same scheme JsonPath uses.
     */
    private JsonWriterScope cachedChild = null;
    JsonWriterScope parent;

    JsonWriterScope(final int context, JsonWriterScope parent) {
        this.type = context;
        this.parent = parent;
        this.index = -1;
    }

    /**
     * Returns the reused child context, reset to an array context.
     *
     * @return JsonWriterScope A context with array type.
     */
    public final JsonWriterScope pushArray() {
        JsonWriterScope next = this.cachedChild;
        if (next == null) {
            // The type constants are shared with JsonPath, so a change there changes the meaning
            // here too.
            next = this.cachedChild = new JsonWriterScope(JsonPath.ARRAY, this);
            return next;
        }

        next.type = JsonPath.ARRAY;
        next.index = -1;
        // The name is reset so a new object does not start with a name from a previous one.
        next.name = null;
        return next;
    }

    /**
     * Returns the reused child context, reset to an object context.
     *
     * @return JsonWriterScope A context with object type.
     */
    public final JsonWriterScope pushObject() {
        JsonWriterScope next = this.cachedChild;
        if (next == null) {
            next =  this.cachedChild = new JsonWriterScope(JsonPath.OBJECT, this);
            return next;
        }

        next.type = JsonPath.OBJECT;
        next.index = -1;
        next.name = null;
        return next;
    }

    /**
     * Sets the name for this path when current
     * context is the object.
     *
     * @param name The name that will be associated with the value.
     * @return 4 if no name may be written here, else 0 for the first entry and 1 for a later one.
     */
    public final int setName(String name) {
        if (this.type != JsonPath.OBJECT) {
            // Outside an object, or when a name is already waiting for its value, a name is
            // refused with status 4.
            return 4;
        }

        if (this.name != null) {
            return 4;
        }

        this.name = name;
        // The status depends on the index: -1 means the object has no entries yet, so 0 is
        // returned; otherwise 1.
        return (this.index < 0) ? 0 : 1;
    }

    /**
     * Begins a new value.
     *
     * @return A status code for the value's position; 5 if an object value has no name.
     */
    public final int beginValue() {
        if (this.type == JsonPath.OBJECT) {
            // Every object value must follow setName; without one the value is refused with status
            // 5.
            if (this.name == null) {
                return 5;
            }
            // Clearing the name lets setName accept the next field.
            this.name = null;
            this.index++;
            return 2;
        }

        if (this.type == JsonPath.ARRAY) {
            // Post-increment: the status is based on the index before it is advanced, so the first
            // element gives 0 and later ones give 1.
            int returnval = this.index++;
            return (returnval < 0) ? 0 : 1;

        }

        // Outside a container the first value gives 0 and any later value gives 3.
        this.index++;
        return (this.index == 0) ? 0 : 3;
    }

    @Override
    public final String toString() {
        StringBuilder pathBuilder = new StringBuilder(64);
        if (this.type == JsonPath.OBJECT) {
            pathBuilder.append('{');
            if (this.name != null) {
                pathBuilder.append('"');
                // Unlike JsonPath, the name here is added without escaping.
                pathBuilder.append(this.name);
                pathBuilder.append('"');
            }
            else {
                pathBuilder.append('?');
            }
            pathBuilder.append('}');
        }
        else if (this.type == JsonPath.ARRAY) {
            pathBuilder.append('[').append((this.index < 0) ? 0 : this.index).append(']');
        }
        else {
            pathBuilder.append("/");
        }
        return pathBuilder.toString();
    }
}
