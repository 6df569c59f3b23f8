/*
 * Base JSON generator that tracks nesting through a chain of JsonWriterScope contexts and writes
 * array and object brackets, leaving value checks to subclasses through verifyValueWrite. Each
 * start call first validates the write, then pushes a child scope and emits the opening bracket.
 * Each end call checks the current scope type, pops to the parent and writes the closing bracket,
 * either directly or through the pretty printer, which is given a scope index plus one. Feature
 * flags come in as a bit mask at construction.
 */
package game;

import java.io.IOException;

public abstract class JsonWriter extends JsonGenerator
{
    protected JsonWriterScope writeContext;
    private CharEscapes charEscapes;
    int features;
    private boolean closed;
    protected boolean writeNumbersAsStrings;
    
    protected JsonWriter(final int features) {
        this.features = features;
        // The root is a non-container with no parent, so an end call made before any start call
        // fails the type check and throws.
        this.writeContext = new JsonWriterScope(JsonPath.NONCONTAINER, null);
        this.charEscapes = null;
        // Derived from the mask once, here; for example, a mask holding only that feature's bit
        // gives true.
        this.writeNumbersAsStrings = ((this.features & JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.mask) != 0x0);
    }
    
    @Override
    public final JsonWriter useDefaultPrettyPrinter() {
        this.prettyPrinter = new PrettyPrinter();
        return this;
    }
    
    public final JsonWriterScope getOutputContext() {
        return this.writeContext;
    }
    
    @Override
    public void writeStartArray() {
        this.verifyValueWrite("start an array");
        this.writeContext = this.writeContext.pushArray();
        if (this.prettyPrinter != null) {
            final PrettyPrinter prettyPrinter = this.prettyPrinter;
            if (!prettyPrinter.arrayScope.isEmpty()) {
                ++prettyPrinter.depth;
            }
        }
        this.writeRawChar('[');
    }
    
    @Override
    public void writeEndArray() {
        try {
            if (this.writeContext.type != JsonPath.ARRAY) {
                // Rejects an unmatched end, for example when the current scope is an object or the
                // root.
                throw new ParserException("Current context not an ARRAY but " + this.writeContext.getTypeName());
            }
            if (this.prettyPrinter != null) {
                this.prettyPrinter.closeArray(this, this.writeContext.index + 1);
            } else {
                this.writeRawChar(']');
            }
            // The scope is popped only after closing, so the printer receives the array's own
            // index plus one.
            this.writeContext = this.writeContext.parent;
        } catch (Throwable thrown) {
            // The original throwable propagates as is, whether checked or not, even though this
            // method declares none.
            throw rethrow(thrown);
        }
    }
    
    @Override
    public void writeStartObject() {
        this.verifyValueWrite("start an object");
        this.writeContext = this.writeContext.pushObject();
        this.writeRawChar('{');
        if (this.prettyPrinter != null) {
            final PrettyPrinter prettyPrinter = this.prettyPrinter;
            if (!prettyPrinter.objectScope.isEmpty()) {
                ++prettyPrinter.depth;
            }
        }
    }
    
    @Override
    public void writeEndObject() {
        try {
            if (this.writeContext.type != JsonPath.OBJECT) {
                throw new ParserException("Current context not an object but " + this.writeContext.getTypeName());
            }
            // Unlike writeEndArray, the scope is popped before closing, so the printer receives
            // the parent's index plus one.
            this.writeContext = this.writeContext.parent;
            if (this.prettyPrinter != null) {
                this.prettyPrinter.closeObject(this, this.writeContext.index + 1);
            } else {
                this.writeRawChar('}');
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public void close() throws IOException {
        // Only sets the flag; nothing is flushed or released here.
        this.closed = true;
    }
    
    /**
     * Hook that both start methods call before pushing a scope, passing a short description of the
     * attempted write.
     */
    protected abstract void verifyValueWrite(final String action);

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Because of erasure the cast is never checked at run time, and the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
