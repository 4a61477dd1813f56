package com.tencent.qqmusic.component.id3parser.sourcereader;

import java.io.IOException;

/**
 * Random-access byte source the tag parsers read an audio file through.
 */
public interface IStream {

    /** Reads byteCount bytes at the current position into buffer at byteOffset. */
    void readFully(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    /** Length of the whole source in bytes. */
    long getSize() throws IOException;

    /** The next byte. */
    byte read() throws IOException;

    /** Moves the read position to newPosition. */
    void seek(long newPosition) throws IOException;

    /** Moves the read position byteCount bytes on; returns how far it moved. */
    long skip(long byteCount) throws IOException;

    /** Reads up to byteCount bytes into buffer at byteOffset; returns how many were read. */
    int read(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    /** Reads up to buffer.length bytes; returns how many were read. */
    int read(byte[] buffer) throws IOException;
}
