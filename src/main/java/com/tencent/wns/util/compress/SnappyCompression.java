/*
 * Compresses and restores byte arrays with the Snappy library and turns any IOException it throws
 * into a null result.
 */
package com.tencent.wns.util.compress;

import org.xerial.snappy.Snappy;

import java.io.IOException;

/**
 * Snappy compression; null when the data can't be compressed or undone.
 */
public class SnappyCompression implements ICompression {
    @Override
    public byte[] compress(byte[] data) {
        try {
            return Snappy.compress(data);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public byte[] decompress(byte[] data) {
        try {
            // Input that is not valid Snappy data throws here, so the method returns null.
            return Snappy.uncompress(data);
        } catch (IOException e) {
            return null;
        }
    }
}
