/*
 * Shared base for JSON generators: holds the I/O context, the escape table and the character
 * escapes, and sets the highest character left unescaped when non-ASCII escaping is enabled.
 */
package game;

import unnamed.Codec;

public abstract class JsonGeneratorBase extends BaseGenerator {
    private static int[] defaultEscapes = EscapeTables.outputEscapes();
    protected final ReadContext ioContext;
    protected int[] escapeTable;
    protected int maxCharLength;
    protected CharacterEscapes characterEscapes;

    public JsonGeneratorBase(ReadContext readContext, int defaultFeatures, Codec codec) {
        super(defaultFeatures, codec);
        this.escapeTable = defaultEscapes;
        this.characterEscapes = PrettyPrinter.DEFAULT_ESCAPES;
        this.ioContext = readContext;
        // With the ESCAPE_NON_ASCII bit set, maxCharLength becomes 127; otherwise it stays 0.
        if ((this.features & JsonGenerator.Feature.ESCAPE_NON_ASCII.mask) != 0) {
            this.maxCharLength = 127;
        }
    }

    @Override
    public final JsonGenerator enableEscaping() {
        // Turns on the same 127 limit after construction and returns this for chaining.
        this.maxCharLength = 127;
        return this;
    }

    @Override
    public final JsonGeneratorBase setCharacterEscapes(CharacterEscapes esc) {
        this.characterEscapes = esc;
        return this;
    }
}
