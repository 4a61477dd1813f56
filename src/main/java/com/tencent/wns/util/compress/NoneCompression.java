package com.tencent.wns.util.compress;

/**
 * No compression: the data passes as it is.
 */
public class NoneCompression implements ICompression {
    @Override
    public byte[] compress(byte[] data) {
        return data;
    }

    @Override
    public byte[] decompress(byte[] data) {
        return data;
    }
}
