package com.tencent.qqmusic.innovation.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive.
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Writes the given files into zipDest (replacing its content), each under its own name at the
     * archive's root; missing files and folders are left out, and a name met a second time is
     * left out too.
     *
     * @return true when the archive was written and holds at least one file
     */
    public static boolean zipFiles(Collection<File> files, File zipDest) throws IOException {
        if (files == null || zipDest == null) {
            return false;
        }
        File parent = zipDest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int count = 0;
        Set<String> names = new HashSet<>();
        byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipDest))) {
            for (File file : files) {
                if (file == null || !file.isFile() || file.equals(zipDest) || !names.add(file.getName())) {
                    continue;
                }
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(file.lastModified());
                out.putNextEntry(entry);
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
                count++;
            }
        }
        return count > 0;
    }
}
