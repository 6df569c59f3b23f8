package game;

import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.SoftReference;

public final class ParserFactory {
	// Default parser feature flags

	private static int defaultParserFeatures = ParserSettings.Feature.collectDefaults();

	// Default generator feature flags

	private static int defaultGeneratorFeatures = GeneratorSettings.Feature.collectDefaults();

	/**
	 * Per-thread soft reference to a buffer recycler.
	 * <p/>
	 * A soft reference is used so the recycler can be collected when memory is needed.
	 */
	private static ThreadLocal<SoftReference<BufferRecycler>> recyclerRef = new ThreadLocal<SoftReference<BufferRecycler>>();

	/**
	 * Root symbol table for field names, passed to the parsers this factory creates.
	 */
	private SymbolTable symbolTable = SymbolTable.createRoot();

	/**
	 * Name table passed to the stream parsers this factory creates.
	 */
	private NameTable nameTable;

	/**
	 * Parser feature flags.
	 */
	private int parserFeatures;

	/**
	 * Generator feature flags.
	 */
	public int generatorFeatures;

	/**
	 * Optional input decorator; not set by default.
	 */
	private InputDecorator inputDecorator;

	// Constructor
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

	public ParserFactory() {
		this((byte) 0);
	}

	/**
	 * The byte parameter only keeps this constructor's signature apart from the public no-argument
	 * one.
	 */
	private ParserFactory(final byte ignored) {
		long now = System.currentTimeMillis();
		// The seed is always made odd by OR-ing with one
		int seed = (int) now + (int) (now >>> 32) | 1;

		// The OR with one binds after the addition, so the seed handed to the name table is always
		// odd.
		this.nameTable = new NameTable(seed);

		// Default feature states:
		this.parserFeatures = defaultParserFeatures;
		this.generatorFeatures = defaultGeneratorFeatures;

		// With no decorator, input streams are read exactly as given.
		this.inputDecorator = null;
	}

	// Parser factory methods
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

	public final StreamParser createParser(final InputStream in) {
		// The false flag is passed for every stream; each parser gets its own pool but shares this
		// thread's recycler.
		final BufferPool ctxt = new BufferPool(getBufferRecycler(), in, false);

		return new ParserBootstrapper(ctxt, in).constructParser(this.parserFeatures, nameTable, symbolTable);
	}

	public final ReaderParser createParser(final Reader r, final BufferPool ctxt) {
		// The child symbol table takes canonicalize and intern settings from this factory's flags,
		// read as one bit per feature ordinal, so flag changes apply only to parsers created
		// afterwards.
		return new ReaderParser(ctxt,
				this.parserFeatures,
				r,
				this.symbolTable.makeChild(
						(parserFeatures & (1 << ParserSettings.Feature.CANONICALIZE_FIELD_NAMES.ordinal())) != 0,
						(parserFeatures & (1 << ParserSettings.Feature.INTERN_FIELD_NAMES.ordinal())) != 0
				));
	}


	// Helper methods
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

	public static BufferRecycler getBufferRecycler() {
		// Each thread keeps its own recycler, so recyclers are never shared across threads.
		SoftReference<BufferRecycler> ref = recyclerRef.get();
		BufferRecycler buffer = (ref == null) ? null : ref.get();

		// A missing entry and a reference cleared by the collector are handled alike: a fresh
		// recycler is built and cached.
		if (buffer == null) {
			buffer = new BufferRecycler();
			recyclerRef.set(new SoftReference<>(buffer));
		}
		return buffer;
	}
}
