/*
 * Wraps an input stream and counts the bytes its read methods deliver, passing every other call
 * straight through. getBytesRead reports the running total and getWrappedStream returns the
 * underlying stream.
 */
package com.alterel.cleancloud.core.base;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    private InputStream wrapped;
    /**
     * An int total that covers only bytes returned by read, not skipped ones.
     */
    private int bytesRead = 0;

    public CountingInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        int nRead = wrapped.read();
        // a single-byte read returns the byte value, so count one byte
        if (nRead >= 0)
        {
            this.bytesRead++;
        }
        return nRead;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int nRead = wrapped.read(buffer);
        // A return of -1 at end of stream, or of 0, adds nothing.
        if (nRead > 0)
        {
            this.bytesRead += nRead;
        }
        return nRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int nRead = wrapped.read(buffer, offset, length);
        if (nRead > 0)
        {
            this.bytesRead += nRead;
        }
        return nRead;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Rewinding does not lower the count, so bytes read again after reset are counted again.
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return wrapped.skip(byteCount);
    }

    public int getBytesRead()
    {
        return bytesRead;
    }

    public InputStream getWrappedStream()
    {
        return wrapped;
    }
}
