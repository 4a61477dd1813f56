package com.tencent.qqmusiccommon.storage;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * A file on the device's storage as the pad's log and download pages handle it: a java.io.File
 * whose directory listings are StorageFiles too.
 */
public class StorageFile extends File {

    public StorageFile(String path) {
        super(path);
    }

    public StorageFile(String parent, String child) {
        super(parent, child);
    }

    @Override
    public StorageFile[] listFiles() {
        return wrap(super.listFiles());
    }

    @Override
    public StorageFile[] listFiles(FileFilter filter) {
        return wrap(super.listFiles(filter));
    }

    @Override
    public StorageFile[] listFiles(FilenameFilter filter) {
        return wrap(super.listFiles(filter));
    }

    private static StorageFile[] wrap(File[] files) {
        if (files == null) {
            return null;
        }
        StorageFile[] result = new StorageFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new StorageFile(files[i].getPath());
        }
        return result;
    }
}
