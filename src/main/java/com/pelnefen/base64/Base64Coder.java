package com.pelnefen.base64;

/**
 * One direction of Base64 (encoding or decoding), fed in pieces. Each process call writes its
 * result from the start of output and leaves the number of bytes written in op.
 */
public abstract class Base64Coder {
    public byte[] output;
    public int op;

    /**
     * @param finish true for the last piece: what is held back is flushed
     * @return false when the input is not valid
     */
    public abstract boolean process(byte[] input, int offset, int len, boolean finish);

    /** The most bytes one process call of len input bytes can write. */
    public abstract int maxOutputSize(int len);
}
