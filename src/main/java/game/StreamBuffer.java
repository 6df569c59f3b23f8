package game;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read buffer over an {@link InputStream}. The byte array is taken once from the
 * allocator of the {@link ReadContext} passed to the constructor.
 */
public final class StreamBuffer 
{

	private final boolean allocated;
/** Owner of allocated buffer */

public ReadContext context;
/** The stream */

  public InputStream inputStream;
	public byte[] buffer;
	public int position;				// readable data buffer position indicator 
	private int markPosition;				// marker position
	public int bitsRead = 0;
	public int limit;								// end of the data read into the buffer
	public boolean bigEndian = true;						// whether big-endian

  /**
   * Instantiate new buffer, which will use the specified stream as the input.
   * <p/>
   * The byte buffer is allocated from the context provided and stored in it.
   *
   * @throws IllegalStateException if the context already holds a read buffer
   */
  public StreamBuffer(ReadContext context, InputStream inputStream)
  {
    this.context = context;
    this.inputStream = inputStream;
  	{
	    // The buffer is stored on the context, so one context can back only one StreamBuffer; a
	    // second construction throws instead of replacing the first array.
	    if (context.buffer != null) {
        throw new IllegalStateException("Trying to call allocReadIOBuffer() second time");
      }
	    
	    context.buffer = context.allocator.allocate(BufferTypes.BufferKind.READ_IO_BUFFER);
	    this.buffer=context.buffer;
	    this.position=0;
	    this.limit=0;
	    this.markPosition=0;

	    this.allocated = true;
  	}
  }

	/**
	 * Sets the byte order from a two-byte header: a zero high byte selects big-endian,
	 * otherwise a zero low byte selects little-endian.
	 *
	 * @param headerType Header value
	 * @return False if neither byte is zero; the byte order is then left unchanged
	 */
	public boolean checkMarker(int headerType)
	{
		// A zero high byte wins even when the low byte is also zero, so a header of 0 selects
		// big-endian.
		if ((headerType & 0xff00) == 0x0000)
    {
      bigEndian = true;
    }
		else
    {
      if ((headerType & 0x00ff) != 0)
        return false;
      bigEndian = false;
    }

		// Set only on success; a rejected header leaves bitsRead and bigEndian as they were.
		bitsRead = 2;
		return true;
	}

	/**Reads bytes from {@link #inputStream} into {@link #buffer} until <code>length</code> of bytes
	 * are available in buffer. Returns false if the stream ends first.
	 */
	public boolean ensureBytes(int length) throws IOException
  {
		int read = 0; 
		// The bytes already buffered but not yet consumed count toward the request, so no read
		// happens when limit - position >= length.
		int requested = limit - position;

		while (requested < length)
    {
			// Reads append after limit and never compact, so a request larger than buffer.length -
			// position cannot be met; the read then gets zero length, returns 0 and ends in false.
			read = (inputStream == null) ? -1 : inputStream.read(buffer, limit, buffer.length - limit);
			
			// A zero-byte read is treated like end of stream, so the loop cannot spin on a stream
			// that returns 0.
			if (read <= 0)
	    { 
        return false; 
      }
			requested += read;
			limit += read;
		}
		
		return true;
	}
	
}
