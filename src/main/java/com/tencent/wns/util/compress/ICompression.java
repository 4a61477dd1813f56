package com.tencent.wns.util.compress;

/**
 * A way to compress the data the WNS channel sends and to undo it on what it receives.
 */
public interface ICompression {
    byte[] compress(byte[] data);

    byte[] decompress(byte[] data);
}
