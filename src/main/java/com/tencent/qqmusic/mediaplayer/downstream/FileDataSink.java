/*
 * Writes bytes at any offset of a single file through one RandomAccessFile opened in read-write
 * mode. The synchronized methods share that handle. open must be called before write, which throws
 * otherwise.
 */
package com.tencent.qqmusic.mediaplayer.downstream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A file written at random positions (created if missing). */
public class FileDataSink implements IDataSink {

    private final String path;
    private RandomAccessFile file;

    public FileDataSink(String path) {
        this.path = path;
    }

    @Override
    public synchronized void open() throws IOException {
        // A second open keeps the handle that is already open.
        if (file != null) {
            return;
        }
        File parent = new File(path).getParentFile();
        // Missing parent directories are created, and the call throws if that fails.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        file = new RandomAccessFile(path, "rw");
    }

    @Override
    public synchronized int write(long position, byte[] buffer, int offset, int length) throws IOException {
        if (file == null) {
            throw new IOException("sink not opened: " + path);
        }
        // Writing past the current end makes the file longer.
        file.seek(position);
        file.write(buffer, offset, length);
        // RandomAccessFile.write either writes every byte or throws, so length is returned
        // unchanged.
        return length;
    }

    @Override
    public synchronized void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }

    @Override
    public String toString() {
        return "FileDataSink(" + path + ")";
    }
}
