/*
 * Indents with one space regardless of nesting level and always reports inline output.
 */
package game;

public final class ArrayScope implements Formatter {
    @Override
    public final void writeIndentation(JsonWriter g, int level) {
        g.writeChar(' ');
    }

    @Override
    public final boolean isInline() {
        return true;
    }
}
