package com.tencent.tme.security.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

/**
 * File helpers for the device checks: they never throw, a failure reads as absent or empty.
 */
public final class TMEFile {

    private TMEFile() {
    }

    /** Closes c if it is not null, ignoring any error. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /** Whether something exists at path; false when it cannot be checked. */
    public static boolean exists(String path) {
        try {
            return new File(path).exists();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The whole text of the file at path, lines joined by "\n" without a trailing one; "" when the
     * file is missing or unreadable.
     */
    public static String readFile(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        } finally {
            closeQuietly(reader);
        }
    }
}
