/*
 * Shared base for JSON generators. The constructor stores the feature bitmask, a fresh root
 * WriteContext and the codec, and caches whether the WRITE_NUMBERS_AS_STRINGS bit is set.
 * usePrettyPrinter installs a DefaultPrinter only when no printer is configured yet, so an
 * existing one is kept. close only records the closed flag.
 */
package game;

import java.io.IOException;

public abstract class BaseGenerator extends AbstractJsonGenerator
{
	private CodecSupport.Codec codec;
	private boolean closed;
	public WriteContext rootContext;
	public boolean writeNumbersAsStrings;
	public int features;

	public BaseGenerator(final int features, final CodecSupport.Codec codec)
	{
		this.features = features;
		this.rootContext = new WriteContext(0, null);
		this.codec = codec;
		this.writeNumbersAsStrings = (this.features & AbstractJsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.mask) != 0;
	}
	
	
	@Override
	public final BaseGenerator usePrettyPrinter()
	{
		if (this._cfgPrettyPrinter !=null)
		{
			return this;
			
		}
		else
		{
			
			this._cfgPrettyPrinter = new DefaultPrinter();
			return this;
		}
	}


	@Override
	public void close()
			throws IOException
	{
		this.closed = true;
	}

	public abstract void writeString(String paramString);
}
