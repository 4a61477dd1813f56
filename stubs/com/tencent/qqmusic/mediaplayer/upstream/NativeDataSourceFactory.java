package com.tencent.qqmusic.mediaplayer.upstream;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native data-source factory of the player's native library, which opens a
 * source in native code and hands back its address. Here a handle names a local file checked to
 * be readable; the Java decoders that stand in for the native ones find the file by the handle.
 */
public class NativeDataSourceFactory {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();

    /**
     * A handle to the local file at path, or 0 (the native NULL) when it cannot be read.
     * flags are the native open flags; a plain read needs none.
     */
    public static long localFile(String path, int flags) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        PATHS.put(handle, path);
        return handle;
    }

    /** The path a handle was made for; null for an unknown handle. */
    public static String pathOf(long handle) {
        return PATHS.get(handle);
    }
}
