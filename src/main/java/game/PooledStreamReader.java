/*
 * Holds the shared parts of a Reader that decodes from an InputStream through a byte buffer
 * borrowed from a ReadContext, with subclasses supplying the bulk read. Closing drops the stream
 * reference first, hands the buffer back, then closes the stream, so a second close does nothing.
 * The buffer field is nulled before release, so freeBuffers returns it once.
 */
package game;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

abstract class PooledStreamReader extends Reader {
    protected InputStream _in;
    protected byte[] _buffer;
    protected int _ptr;
    protected int _length;
    private ReadContext recycler;

    private char[] charBuf = null;

    protected PooledStreamReader(ReadContext readContext, InputStream inputStream, byte[] buffer, int ptr, int len) {
        recycler = readContext;
        _in = inputStream;
        _buffer = buffer;
        _ptr = ptr;
        _length = len;
    }

    public void close() throws IOException {
        InputStream inputStream = _in;
        if (inputStream != null) {
            _in = null;
            freeBuffers();
            inputStream.close();
        }
    }

    public int read() throws IOException {
        if (charBuf == null) {
            charBuf = new char[1];
        }
        // A bulk read returning 0 or -1 both report end of input.
        return (read(charBuf, 0, 1) < 1) ? -1 : charBuf[0];
    }

    public final void freeBuffers() {
        if (_buffer != null) {
            byte[] buf = _buffer;
            _buffer = null;
            recycler.releaseBytes(buf);
        }
    }
}
