package com.tencent.qqmusic.innovation.common.util;

import java.io.File;

/**
 * A file path with the few file operations the so loader needs.
 */
public class SimpleQFile {

    private final File file;

    public SimpleQFile(String path) {
        this(new File(path));
    }

    public SimpleQFile(File file) {
        this.file = file;
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }

    /** The parent folder, or null for a path without one. */
    public SimpleQFile getParentFile() {
        File parent = file.getParentFile();
        return parent == null ? null : new SimpleQFile(parent);
    }

    public String getPath() {
        return file.getPath();
    }
}
