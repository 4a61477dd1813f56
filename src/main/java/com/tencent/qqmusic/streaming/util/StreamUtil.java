package com.tencent.qqmusic.streaming.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the streaming module.
 */
public class StreamUtil {

    /** Closes the stream, ignoring null and any IOException from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
