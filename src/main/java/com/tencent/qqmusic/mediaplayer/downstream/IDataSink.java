package com.tencent.qqmusic.mediaplayer.downstream;

import java.io.Closeable;
import java.io.IOException;

/** Where loaded (e.g. decrypted) data is written to, by position. */
public interface IDataSink extends Closeable {

    void open() throws IOException;

    /** Writes [length] bytes of [buffer] from [offset] at [position]; returns the bytes written. */
    int write(long position, byte[] buffer, int offset, int length) throws IOException;
}
