/*
 * Builds parsers and generators that share the factory's codec, flag masks, root symbol table and
 * text codes. createParser inspects up to four leading bytes for a byte order mark or a zero-byte
 * pattern. From these it picks UTF-8, UTF-16 or UTF-32 with a byte order. It returns either a
 * byte-based parser with a child symbol table or a character parser over a decoding Reader.
 * Buffers come from a per-thread cache held by soft reference. Flags start from static defaults,
 * and deserialization rebuilds a factory with fresh transient tables.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.ref.SoftReference;

import unnamed.Codec;

public final class ReaderFactory implements Serializable
{
    /**
     * Features whose default values are collected into a bit mask.
     */
    public enum FeatureFlags
    {
        ;

        /**
         * Bit mask with one bit set for each default feature.
         */
        public static int computeMask()
        {
            int mask = 0;
            for (int f : bits.clone())
            {
                // Feature number f maps to bit f - 1, so with bits {1, 2} the mask is 1 | 2 = 3.
                mask |= (1 << (f - 1));
            }
            return mask;
        }

        private static final int[] bits = {1, 2};
    }

    /**
     * Default flag masks given to each new factory.
     */
    private static int parserFeatures = FeatureFlags.computeMask();

    private static int generatorFeatures = RecognitionBundle.FeatureFlags.computeMask();

    private static int streamFeatures = GeneratorOptions.FeatureFlags.computeMask();

    public static final OutputConfig defaultConfig = OutputDefaults.DEFAULT_CONFIG;

    /**
     * Root symbol table from which parser tables are derived.
     */
    private transient SymbolTable symbolTable;

    /**
     * Flags of this factory; bit 2 enables canonicalizing, bit 1 interning.
     */
    private int parserFlags;

    /**
     * Flags passed to the created parsers.
     */
    private int generatorFlags;

    /**
     * Flags passed to the created generators.
     */
    public int streamFlags;

    /**
     * Root text codes from which parser instances are derived.
     */
    private transient TextCodes textCodes = TextCodes.create();

    /**
     * Codec handed to every parser and generator created here.
     */
    public Codec codec;

    public OutputConfig config = defaultConfig;

    private ReaderFactory(final Codec oc)
    {
        // The seed adds the low and high 32 bits of the current time, then sets bit 0, since +
        // binds before |. For a time of 2^32 + 2 the seed is 3.
        final long now = System.currentTimeMillis();
        // Seed for the symbol table, always odd
        int hash = (int) now + (int) (now >>> 32) | 1;
        symbolTable =  new SymbolTable(hash);
        parserFlags = parserFeatures;
        generatorFlags = generatorFeatures;
        streamFlags = streamFeatures;
        codec = oc;
    }

    public ReaderFactory() { this(null); }

    /**
     * Transient tables are not restored by deserialization, so a fresh factory is built with the
     * same codec, flags and output config, and new tables.
     */
    protected final Object readResolve()
    {
        // The constructor supplies a fresh symbol table and text codes. The saved flags then
        // overwrite the defaults it copied.
        ReaderFactory factory = new ReaderFactory(codec);
        factory.parserFlags = parserFlags;
        factory.generatorFlags = generatorFlags;
        factory.streamFlags = streamFlags;
        factory.config = config;
        return factory;
    }

    /**
     * Method for constructing parser for data in given byte input stream.
     * The encoding is detected from a byte order mark or the leading bytes.
     *
     * @param in Input stream used to read byte-based content to be parsed
     */
    public final Parser createParser(final InputStream in)
    {
        try {
            final BufferTypes t = ReaderFactory.getBufferRecycler();
            final ReadContext ctxt = new ReadContext(t, in, false);
            final StreamBuffer buf = new StreamBuffer(ctxt, in);
            final int startFlags = generatorFlags;
            final Codec codec = this.codec;
            final SymbolTable syms = symbolTable;
            final TextCodes tc = textCodes;
            final boolean canonicalize = (parserFlags & 2) != 0;
            final boolean intern = (parserFlags & 1) != 0;
            boolean converterStream = false;
            // With at least four bytes available, they are read as one big-endian int, quad. quad
            // is then matched against byte order marks and zero-byte patterns.
            if (buf.ensureBytes(4)) {
                // The first byte needs no 0xFF mask, because shifting it left by 24 pushes its
                // sign-extended bits out.
                final int quad = (buf.buffer[buf.position] << 24) |
                        ((buf.buffer[buf.position + 1] & 0xFF) << 16) |
                        ((buf.buffer[buf.position + 2] & 0xFF) << 8) |
                        (buf.buffer[buf.position + 3] & 0xFF);
                switch (quad) {
                    // This quad is skipped in full and recorded as four-byte big-endian units;
                    // bitsRead 4 later selects UTF32_BE.
                    case 65279: buf.bigEndian = true; buf.position += 4; buf.bitsRead = 4; converterStream = true; break;
                    case -131072: { // UCS-4, LE
                        buf.position += 4; buf.bitsRead = 4; buf.bigEndian = false;
                        converterStream = true;
                        break;
                    }
                    // These two byte orders are rejected with CharConversionException, which the
                    // catch rethrows unchanged.
                    case 65534: throw new CharConversionException("Unsupported UCS-4 endianness (2143) detected");
                    case -16842752: throw new CharConversionException("Unsupported UCS-4 endianness (3412) detected");
                    default:
                        // A two-byte mark in the top half: two bytes are skipped and the input is
                        // UTF-16 big-endian. The next check is its little-endian counterpart.
                        if (quad >>> 16 == 65279) {
                            final int pos = buf.position;
                            buf.position = pos + 2;
                            buf.bitsRead = 2;
                            buf.bigEndian = true;
                            converterStream = true;
                            break;
                        }
                        if (quad >>> 16 == 65534) {
                            final int pos = buf.position;
                            buf.position = pos + 2;
                            buf.bitsRead = 2;
                            buf.bigEndian = false;
                            converterStream = true;
                            break;
                        }
                        // A three-byte mark in the top three bytes is skipped, and bitsRead 1
                        // selects UTF-8.
                        if (quad >>> 8 == 15711167) {
                            final int pos = buf.position;
                            buf.position = pos + 3;
                            buf.bitsRead = 1;
                            buf.bigEndian = true;
                            converterStream = true;
                            break;
                        }
                        // With no mark but the first three bytes zero, the input is UTF-32
                        // big-endian. position stays put, so no content is skipped.
                        if (quad >> 8 == 0) {
                            buf.bigEndian = true;
                            buf.bitsRead = 4;
                            converterStream = true;
                            break;
                        } else if ((quad & 16777215) != 0) {
                            if ((quad & -16711681) == 0) {
                                throw new CharConversionException("Unsupported UCS-4 endianness (3412) detected");
                            } else if ((quad & -65281) == 0) {
                                throw new CharConversionException("Unsupported UCS-4 endianness (2143) detected");
                            } else {
                                converterStream = buf.checkMarker(quad >>> 16);
                                break;
                            }
                        } else {
                            // The low three bytes are zero: UTF-32 little-endian without a mark.
                            buf.bigEndian = false;
                            buf.bitsRead = 4;
                            converterStream = true;
                            break;
                        }
                }
            }
            else
            {
                // With fewer than four bytes, checkMarker decides if two are available. With fewer
                // than two, nothing is detected and UTF-8 is used.
                if (buf.ensureBytes(2)) {
                    final int position = (buf.buffer[buf.position] & 255) << 8 | (buf.buffer[buf.position + 1] & 255);
                    converterStream = buf.checkMarker(position);
                }
            }

            final TextEncoding enc;
            if (converterStream)
            {
                // bitsRead maps 1 to UTF-8, 2 to UTF-16 and 4 to UTF-32, with bigEndian choosing
                // the order; any other value is an internal error.
                switch (buf.bitsRead)
                {
                    case 1:
                        enc = TextEncoding.UTF8;
                        break;
                    case 2:
                        enc = buf.bigEndian ? TextEncoding.UTF16_BE : TextEncoding.UTF16_LE;
                        break;
                    case 4:
                        enc = buf.bigEndian ? TextEncoding.UTF32_BE : TextEncoding.UTF32_LE;
                        break;
                    default:
                        throw  new RuntimeException("Internal error");
                }
            }
            else
            {
                // With no mark or pattern found, UTF-8 is assumed.
                enc = TextEncoding.UTF8;
            }

            buf.context.encoding = enc;
            // Only UTF-8 input with canonicalizing on gets the byte parser. That parser is handed
            // the raw buffer with its position and limit, the stream, and a child of the root
            // symbol table.
            if (enc == TextEncoding.UTF8 && canonicalize)
            {
                final SymbolTable can =
                        new SymbolTable(syms, intern, syms.seed, syms.tableInfo.get());
                final InputStream content = buf.inputStream;
                final byte[] buffer = buf.buffer;
                final int offset = buf.position;
                final int end = buf.limit;
                return new ByteParser(buf.context, startFlags, content, codec, can,
                        buffer, offset, end);
            }
            else
            {
                final TextEncoding actual = buf.context.encoding;
                final Reader r;
                switch (actual)
                {
                    case UTF8:
                    case UTF16_BE:
                    case UTF16_LE:
                        InputStream in3 = buf.inputStream;
                        // With no stream, the buffered bytes alone are wrapped as the input.
                        if (in3 == null) {
                            final byte[] content = buf.buffer;
                            final int offset = buf.position;
                            final int end = buf.limit;
                            in3 = new ByteArrayInputStream(content, offset, end);
                        } else if (buf.position < buf.limit) {
                            final byte[] content = buf.buffer;
                            final int offset = buf.position;
                            final int end = buf.limit;
                            in3 = new PrefixedInputStream(buf.context, in3, content, offset, end);
                        }
                        // javaName is the charset name handed to InputStreamReader, which throws
                        // if that name is unsupported.
                        r = new InputStreamReader(in3, actual.javaName);
                        break;
                    // UTF-32 gets its own Reader, given the buffered bytes, the stream and the
                    // byte order.
                    case UTF32_BE:
                    case UTF32_LE:
                        final InputStream in2 = buf.inputStream;
                        final byte[] content2 = buf.buffer;
                        final int offset2 = buf.position;
                        final int end2 = buf.limit;
                        final boolean bigEndian = buf.context.encoding.bigEndian;
                        r = new Utf32Reader(buf.context, in2, content2, offset2, end2, bigEndian);
                        break;
                    default:
                        throw  new RuntimeException("Internal error");
                }

                // Character parsers take a child of the root text codes with the canonicalize and
                // intern settings.
                return new CharParser(buf.context, startFlags, r, codec,
                        tc.child(canonicalize, intern));
            }
        } catch (Throwable thrown) {
            // Any failure, checked ones included, is rethrown unchanged through sneakyThrow, so
            // createParser declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Deprecated
    public final CharParser createParserFromReader(final Reader r, final ReadContext ctxt)
    {
        // Uses the same flags and child text codes as the Reader path of createParser, around a
        // caller-supplied Reader and context.
        return new CharParser(ctxt, generatorFlags, r, codec, textCodes.child((parserFlags & 2) != 0, (parserFlags & 1) != 0));
    }

    /**
     * Creates a generator writing to the given writer.
     */
    @Deprecated
    public final WriterGenerator createGenerator(final Writer out, final ReadContext ctxt)
    {
        final WriterGenerator gen = new WriterGenerator(ctxt, streamFlags, codec, out);

        // The configs are compared by reference, so only a config other than the shared default
        // instance is set on the generator.
        if (config != defaultConfig) {
            gen.setConfig(config);
        }
        return gen;
    }

    /**
     * Per-thread cache of buffers, held softly.
     */
    private static ThreadLocal<SoftReference<BufferTypes>> bufferCache = new ThreadLocal<>();

    /**
     * Returns the buffers cached for the current thread, creating them when missing.
     */
    public static BufferTypes getBufferRecycler() {
        // The garbage collector may have cleared the soft reference. In that case, or on a
        // thread's first call, a new BufferTypes is made and cached.
        SoftReference<BufferTypes> ref1 = bufferCache.get();
        BufferTypes buffer = null;
        boolean refresh = false;
        if (ref1 != null) {
            buffer = ref1.get();
        }
        if (buffer == null) {
            refresh = true;
            buffer = new BufferTypes();
        }
        if (refresh) {
            final BufferTypes buf = buffer;
            bufferCache.set(new SoftReference<BufferTypes>(buf));
        }
        return buffer;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any Throwable is thrown as is. T is inferred as
        // RuntimeException at the call site, and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
