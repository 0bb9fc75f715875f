/*
 * Wraps an input stream and yields its Base64 encoding or decoding, chosen by the encode flag.
 * Each refill reads up to 2048 raw bytes into inputBuffer and runs them through the coder into its
 * output array. Reads then serve bytes from outputStart up to outputEnd and refill when that
 * window is empty. At the end of the wrapped stream the coder gets one final call with finish set,
 * and eof stops further refills.
 */
package com.pelnefen.base64;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {
    private static final int BUFFER_SIZE = 2048;
    private static byte[] EMPTY;
    private boolean eof;
    private byte[] inputBuffer;
    private int outputEnd;
    private int outputStart;
    private final Base64Coder coder;

    static {
        EMPTY = new byte[0];
    }

    public Base64InputStream(InputStream in, int flags) {
        this(in, flags, false);
    }

    public Base64InputStream(InputStream in, int flags, boolean encode) {
        super(in);
        this.eof = false;
        this.inputBuffer = new byte[BUFFER_SIZE];
        if (encode) {
            this.coder = new Base64Encoder(flags, null);
        } else {
            this.coder = new Base64Decoder(flags, null);
        }
        // Sized for a full input chunk, so each process call fits in the array.
        this.coder.output = new byte[this.coder.maxOutputSize(BUFFER_SIZE)];
        this.outputStart = 0;
        this.outputEnd = 0;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void mark(int readAheadLimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
        this.in.close();
        this.inputBuffer = null;
    }

    @Override
    public int available() {
        // Counts only bytes already converted; the wrapped stream is not asked.
        return this.outputEnd - this.outputStart;
    }

    @Override
    public long skip(long n) {
        if (this.outputStart >= this.outputEnd) {
            fill();
        }
        // If the window is still empty after fill, the stream is treated as ended.
        if (this.outputStart >= this.outputEnd) {
            return 0;
        }
        // Skips only within the current window, so it may skip fewer than n bytes.
        long bytes = Math.min(n, this.outputEnd - this.outputStart);
        this.outputStart = (int) (this.outputStart + bytes);
        return bytes;
    }

    @Override
    public int read() {
        if (this.outputStart >= this.outputEnd) {
            fill();
        }
        if (this.outputStart >= this.outputEnd) {
            return -1;
        }
        byte[] bArr = this.coder.output;
        int i = this.outputStart;
        this.outputStart = i + 1;
        // Masking turns the signed byte into 0 to 255, keeping -1 free to mean end of stream.
        return bArr[i] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (this.outputStart >= this.outputEnd) {
            fill();
        }
        if (this.outputStart >= this.outputEnd) {
            return -1;
        }
        // Returns at most what the window holds, without refilling for more.
        int bytes = Math.min(length, this.outputEnd - this.outputStart);
        System.arraycopy(this.coder.output, this.outputStart, buffer, offset, bytes);
        this.outputStart += bytes;
        return bytes;
    }

    private void fill() {
        try {
            if (!this.eof) {
                int bytes = this.in.read(this.inputBuffer);
                boolean result;
                if (bytes == -1) {
                    this.eof = true;
                    result = this.coder.process(EMPTY, 0, 0, true);
                } else {
                    result = this.coder.process(this.inputBuffer, 0, bytes, false);
                }
                if (!result) {
                    throw new IOException("bad base-64");
                }
                // The window is reset to the output just produced, from index 0 to op.
                this.outputEnd = this.coder.op;
                this.outputStart = 0;
            }
        } catch (Throwable th) {
            // Lets an IOException from the wrapped stream or from bad input escape read and skip,
            // which do not declare it.
            throw rethrowUnchecked(th);
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
