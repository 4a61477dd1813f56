/*
 * Stores byte arrays, strings, Serializable and Parcelable values as files in one folder. Every
 * typed put and get goes through put(String, byte[]) and getBytes. A read sets the file's modified
 * time to now, and each successful write calls trim, so modified time serves as the last-use order
 * for eviction. Instances are shared per folder path together with maxSize and maxCount. The
 * byte-level methods are synchronized on the instance, so reads, writes and trims of one instance
 * do not interleave.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk cache in one folder: each key is one file (named by the key's hash). When the folder
 * holds more than maxSize bytes or maxCount files, the least recently used files are deleted.
 * One instance per folder.
 */
public final class CacheDiskUtils {

    /**
     * Shared instances, keyed by absolute path, maxSize and maxCount; access is guarded by locking
     * the map itself.
     */
    private static final Map<String, CacheDiskUtils> CACHE_MAP = new HashMap<>();

    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private CacheDiskUtils(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /** A cache in the folder [cacheName] under the app's cache folder. */
    public static CacheDiskUtils getInstance(String cacheName, long maxSize, int maxCount) {
        return getInstance(new File(UtilContext.getApp().getCacheDir(), cacheName), maxSize, maxCount);
    }

    public static CacheDiskUtils getInstance(File cacheDir, long maxSize, int maxCount) {
        // Example: folder /data/cache/img with 1048576 and 100 gives the key
        // "/data/cache/img_1048576_100". Asking for the same folder with other limits makes a
        // separate instance.
        String key = cacheDir.getAbsolutePath() + "_" + maxSize + "_" + maxCount;
        synchronized (CACHE_MAP) {
            CacheDiskUtils cache = CACHE_MAP.get(key);
            if (cache == null) {
                cache = new CacheDiskUtils(cacheDir, maxSize, maxCount);
                CACHE_MAP.put(key, cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        try {
            // The key's UTF-8 bytes are hashed with SHA-256, so any key, even one with slashes,
            // maps to a flat file name. The "cdu_" prefix is what clear looks for.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, "cdu_" + MD5.toHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void put(String key, byte[] value) {
        // A null value stores nothing and leaves any existing entry. If the folder cannot be made,
        // the write is dropped without notice.
        if (value == null) {
            return;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        File file = fileOf(key);
        // FileOutputStream truncates an existing file, so putting a key again replaces its value.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value);
        } catch (IOException e) {
            // A failed write deletes the partial file, so getBytes later finds no entry, and trim
            // is skipped.
            file.delete();
            return;
        }
        // Runs after every successful write, so the folder goes over its limits only inside this
        // call.
        trim();
    }

    public synchronized byte[] getBytes(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // The buffer is sized from the file length, and reading loops because one read may
            // return fewer bytes than asked.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        // Touching the modified time marks the entry as recently used, so trim, which deletes the
        // oldest first, keeps it longer.
        file.setLastModified(System.currentTimeMillis());
        return data;
    }

    public void put(String key, String value) {
        if (value == null) {
            return;
        }
        // Strings are stored as UTF-8, and getString decodes them with the same charset.
        put(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        byte[] data = getBytes(key);
        return data != null ? new String(data, StandardCharsets.UTF_8) : defaultValue;
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The value is serialized into memory first, so if writing throws, nothing reaches the
        // disk.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        put(key, bytes.toByteArray());
    }

    public Object getSerializable(String key) {
        return getSerializable(key, null);
    }

    public Object getSerializable(String key, Object defaultValue) {
        byte[] data = getBytes(key);
        if (data == null) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure to read the object back, such as an unknown class or broken bytes, gives
            // the default instead.
            return defaultValue;
        }
    }

    public void put(String key, Parcelable value) {
        if (value == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // The Parcel's marshalled bytes are stored, and the Parcel is recycled in finally even
            // if put fails.
            put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        return getParcelable(key, creator, null);
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator, T defaultValue) {
        byte[] data = getBytes(key);
        if (data == null) {
            return defaultValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // Rewinds after unmarshall so the creator reads from the first byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        // Returns true when there is no file, so removing a missing key counts as success.
        return !file.exists() || file.delete();
    }

    public synchronized boolean clear() {
        File[] files = cacheDir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                // Only files with the cdu_ prefix are deleted, and the result is false if any
                // delete failed.
                if (file.getName().startsWith("cdu_")) {
                    ok &= file.delete();
                }
            }
        }
        return ok;
    }

    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Adds up every file in the folder, whatever its name.
                size += file.length();
            }
        }
        return size;
    }

    public synchronized int getCacheCount() {
        File[] files = cacheDir.listFiles();
        return files == null ? 0 : files.length;
    }

    /** Deletes the least recently used files until the folder fits maxSize and maxCount. */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        // Example: with maxSize 100 and maxCount 3, four files of 30 bytes make 120 bytes. The
        // oldest is deleted, leaving 90 bytes in 3 files, and the loop stops.
        if (size <= maxSize && count <= maxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending modified time puts the least recently used files first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize && count <= maxCount) {
                break;
            }
            long length = file.length();
            // Size and count drop only when the delete succeeds, so a file that cannot be deleted
            // is passed over for the next one.
            if (file.delete()) {
                size -= length;
                count--;
            }
        }
    }
}
