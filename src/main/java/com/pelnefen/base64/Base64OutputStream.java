/*
 * Encodes or decodes the bytes written to it, chosen by the encode flag, and forwards the result
 * to the wrapped stream. Single-byte writes collect in a 1024-byte buffer made on first use. Array
 * writes first flush that buffer to keep order, then convert directly. close flushes, makes one
 * final coder call with finish set, then closes the wrapped stream, or only flushes it when
 * NO_CLOSE is in flags.
 */
package com.pelnefen.base64;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private static byte[] EMPTY;
    private byte[] buffer;
    private int bufferLength;
    private final Base64Coder coder;
    private final int flags;

    static {
        EMPTY = new byte[0];
    }

    public Base64OutputStream(OutputStream out, int flags) {
        this(out, flags, true);
    }

    public Base64OutputStream(OutputStream out, int flags, boolean encode) {
        super(out);
        this.buffer = null;
        this.bufferLength = 0;
        this.flags = flags;
        if (encode) {
            this.coder = new Base64Encoder(flags, null);
        } else {
            this.coder = new Base64Decoder(flags, null);
        }
    }

    @Override
    public void write(int oneByte) {
        if (this.buffer == null) {
            this.buffer = new byte[1024];
        }
        // A full buffer is converted only when another byte arrives, so up to 1024 bytes wait
        // until then, until an array write, or until close.
        if (this.bufferLength >= this.buffer.length) {
            encodeAndWrite(this.buffer, 0, this.bufferLength, false);
            this.bufferLength = 0;
        }
        byte[] bArr = this.buffer;
        int i = this.bufferLength;
        this.bufferLength = i + 1;
        bArr[i] = (byte) oneByte;
    }

    private void flushBuffer() {
        if (this.bufferLength > 0) {
            encodeAndWrite(this.buffer, 0, this.bufferLength, false);
            this.bufferLength = 0;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // A zero-length write does nothing, not even flushing the pending bytes.
        if (length > 0) {
            flushBuffer();
            encodeAndWrite(buffer, offset, length, false);
        }
    }

    @Override
    public void close() {
        try {
            IOException thrown = null;
            try {
                flushBuffer();
                // The empty final call with finish set lets the coder complete any input it has
                // not yet written out.
                encodeAndWrite(EMPTY, 0, 0, true);
            } catch (Exception e) {
                // encodeAndWrite throws IOException without declaring it
                if (e instanceof IOException) {
                    thrown = (IOException) e;
                } else {
                    throw e;
                }
            }
            IOException th;
            try {
                // NO_CLOSE keeps the wrapped stream open for further use; it is still flushed.
                if ((this.flags & Base642.NO_CLOSE) == 0) {
                    this.out.close();
                } else {
                    this.out.flush();
                }
                th = thrown;
            } catch (IOException e) {
                // a close failure is reported, replacing any earlier failure
                th = e;
            }
            if (th != null) {
                throw th;
            }
        } catch (Throwable th3) {
            // Rethrows the IOException from close unchanged, even though close declares none.
            throw rethrowUnchecked(th3);
        }
    }

    private void encodeAndWrite(byte[] inputBuffer, int offset, int inputLength, boolean finish) {
        try {
            // The output array is reused when it is big enough for this input and replaced
            // otherwise, so it only grows.
            this.coder.output = ensureCapacity(this.coder.output, this.coder.maxOutputSize(inputLength));
            if (!this.coder.process(inputBuffer, offset, inputLength, finish)) {
                throw new IOException("bad base-64");
            }
            // Only the op bytes just produced are written; the array may be longer.
            this.out.write(this.coder.output, 0, this.coder.op);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    private byte[] ensureCapacity(byte[] buffer, int desired) {
        if (buffer == null || buffer.length < desired) {
            return new byte[desired];
        }
        return buffer;
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
