package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.Closeable;
import java.io.IOException;

/**
 * Random-access source of encoded audio bytes.
 */
public interface IDataSource extends Closeable {

    void open() throws IOException;

    /** Reads up to size bytes at position; returns the count read, or -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    AudioFormat.AudioType getAudioType() throws IOException;
}
