/*
 * Abstract byte reader; subclasses share a public buffer and read position and implement reading
 * and skipping.
 */
package com.alterel.util;

abstract class ByteSource {
    public byte[] buffer;
    public int position;

    public abstract boolean readBytes(byte[] dest, int offset, int count, boolean peek);

    public abstract int skipBytes(int count);

    ByteSource() {
    }
}
