package com.tencent.qqmusic.mediaplayer.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Skips exactly count bytes, looping because InputStream.skip may skip fewer.
     *
     * @return the bytes skipped; less than count only when the stream ended
     */
    public static long skip(InputStream stream, long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long n = stream.skip(count - skipped);
            if (n <= 0) {
                if (stream.read() < 0) {
                    break;
                }
                n = 1;
            }
            skipped += n;
        }
        return skipped;
    }
}
