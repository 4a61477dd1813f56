package com.tencent.qqmusicsdk.player.playermanager;

import androidx.annotation.Nullable;

import com.tencent.qqmusiccommon.storage.QFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Size-bounded file cache in one directory, used for the first pieces of songs. Each entry is a
 * key with valueCount files named "key.0", "key.1", ...; when the directory grows past maxSize the
 * least recently used files go first (last-modified time, refreshed on every read).
 */
public final class DiskLruCache implements Closeable {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens (creating when needed) the cache in directory. appVersion is kept for the on-disk
     * layout of older caches and is not checked.
     */
    public static DiskLruCache open(QFile directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        File dir = directory.getFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("failed to create cache directory " + dir);
        }
        DiskLruCache cache = new DiskLruCache(dir, valueCount, maxSize);
        cache.trimToSize();
        return cache;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** Whether every file of the key's entry is on disk. */
    public synchronized boolean isCached(String key) {
        checkNotClosed();
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** The entry of the key, or null when it is not cached. The snapshot must be closed. */
    @Nullable
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        if (!isCached(key)) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = valueFile(key, i);
                ins[i] = new FileInputStream(file);
                file.setLastModified(now);
            }
        } catch (IOException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            throw e;
        }
        return new Snapshot(ins);
    }

    /** Deletes the key's entry; true when a file was deleted. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Closes the cache and deletes all its files. */
    public synchronized void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        long size = 0;
        for (File file : list) {
            size += file.length();
        }
        if (size <= maxSize) {
            return;
        }
        list.sort(Comparator.comparingLong(File::lastModified));
        for (File file : list) {
            if (size <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.isFile() && file.delete()) {
                size -= length;
            }
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** The files of one entry, opened for reading. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }
}
