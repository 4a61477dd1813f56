// Stand-in for the recording SDK's stream source (not available): where a decoder reads its
// encoded input from.
package com.tencent.karaoke.recordsdk.refactor.stream.base;

public interface IStreamReader {

    /** Reads up to size bytes at position into buffer at offset; returns the count read, -1 at the end. */
    int readStream(int position, byte[] buffer, int offset, int size);
}
