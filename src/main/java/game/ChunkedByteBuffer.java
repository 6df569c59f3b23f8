/*
 * Collects written bytes in memory. Each write fills the current chunk; when it is full,
 * startNewChunk appends it to chunks and allocates a larger one, so earlier bytes are never
 * copied. close and flush do nothing.
 */
package game;

import java.io.OutputStream;
import java.util.LinkedList;

public final class ChunkedByteBuffer extends OutputStream
{
	private final ContentSink sink;	// content sink
	
    private int flushedBytes; // Number of bytes written to earlier chunks once they are full.
    private byte[] currentChunk;
    private int chunkPos; // position within the current chunk.

    private final LinkedList<byte[]> chunks = new LinkedList<byte[]>();

    public ChunkedByteBuffer()
    {
    	sink = null;
    	currentChunk = new byte[500];
    }
    
	@Override
	public final void close() {}

	@Override
	public final void flush() {}

	@Override
	public final void write(int oneByte) 
	{
        if (chunkPos >= currentChunk.length)
        { startNewChunk(); }
        currentChunk[chunkPos++] = (byte) oneByte;
	}

	@Override
	public final void write(byte[] buffer) 
	{
        write(buffer, 0, buffer.length);
	}

    @Override
    public final void write(byte[] buffer, int offset, int length) 
    {
        while(true) 
        {
            int chunkAvailable = currentChunk.length - chunkPos;
            int copyLength = Math.min(chunkAvailable, length);
            if (copyLength > 0) 
            {
                System.arraycopy(buffer, offset, currentChunk, chunkPos, copyLength);
                offset += copyLength;
                chunkPos += copyLength;
                length -= copyLength;
            }
            // A zero or negative length breaks on the first pass without a new chunk; a full chunk
            // gives copyLength 0, so the loop starts a new chunk and copies on.
            if (length <= 0) { break; }
            startNewChunk();
        }
    }
    
    private void startNewChunk() 
    {
        flushedBytes += currentChunk.length;
        // Each new chunk is half the bytes flushed so far, at least 1000 and at most 262144. After
        // the first 500-byte chunk, 250 becomes 1000; after 1500, 750 becomes 1000; after 2500, it
        // is 1250.
        int newChunkSize = Math.max(flushedBytes >> 1, 1000);
        if (newChunkSize > 1<<18) 
        { newChunkSize = 1<<18; }
        chunks.add(currentChunk);
        currentChunk = new byte[newChunkSize];
        chunkPos = 0;
    }
}
