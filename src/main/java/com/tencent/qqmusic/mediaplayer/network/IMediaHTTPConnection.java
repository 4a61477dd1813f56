package com.tencent.qqmusic.mediaplayer.network;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP resource read at random positions (by range requests).
 */
public interface IMediaHTTPConnection {

    /** Connects to the URL with the given request headers; false when it cannot be reached. */
    boolean connect(URL url, Map<String, String> headers) throws IOException;

    void disconnect();

    /**
     * Reads up to size bytes at position into buffer from offset; the count read, 0 at the end,
     * or a negative code on error.
     */
    int readAt(long position, byte[] buffer, int offset, int size);

    /** The resource's length in bytes; -1 when the server does not tell it. */
    long getSize();
}
