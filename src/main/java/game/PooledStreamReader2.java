/*
 * A Reader base that holds a byte buffer taken from a BufferPool and returns it to the pool once,
 * either early through releaseBuffer or on close. Subclasses supply the bulk read; the
 * single-character read is built on it.
 */
package game;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Enhances a StreamReader by pooling the internal buffer between uses.
 * 
 * @see BufferPool
 */
abstract class PooledStreamReader2 extends Reader
{
    private BufferPool pool;
    protected InputStream stream;
    protected byte[] buffer;
    protected int offset;
    protected int length;
    private char[] charBuffer = null;

    protected PooledStreamReader2(BufferPool pool, InputStream stream, byte[] buffer, int offset, int length)
    {
        this.pool = pool;
        this.stream = stream;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void close() throws IOException
    {
        InputStream stream = this.stream;
        if (stream != null)
        {
            // Clearing the stream first makes a second close a no-op.
            this.stream = null;

            byte[] buffer = this.buffer;
            if (buffer != null)
            {
                // Nulling the field before release keeps close and releaseBuffer from giving the
                // same buffer back to the pool twice.
                this.buffer = null;
                this.pool.release(buffer);
            }
            stream.close();
        }
    }

    @Override
    public int read() throws IOException
    {
        if (this.charBuffer == null)
        {
            // One reusable char slot, created on first use.
            this.charBuffer = new char[1];
        }
        // Any non-positive count from the bulk read is reported as end of stream.
        if (read(this.charBuffer, 0, 1) <= 0)
        {
            return -1;
        }
        return this.charBuffer[0];
    }

    public final void releaseBuffer()
    {
        byte[] buffer = this.buffer;
        if (buffer != null)
        {
            this.buffer = null;
            this.pool.release(buffer);
        }
    }
};
