package com.lordaren.fireeye.crash.comm.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.fireeye.crash.comm.info.PlugInBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers of the crash module's beans: maps written to and read from a Parcel, and a throwable's
 * stack as text.
 */
public class Utils {

    /**
     * Writes the map as its size and then each key and value; a null map is written as size -1,
     * so readStrMapFromParcel gives null back.
     */
    public static void writeStrMap2Parcel(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads a map written by writeStrMap2Parcel; null when a null map was written.
     */
    public static Map<String, String> readStrMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }

    /**
     * Writes the map as its size and then each key and bean; a null map is written as size -1.
     */
    public static void writePlugInMap2Parcel(Parcel dest, Map<String, PlugInBean> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, PlugInBean> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), 0);
        }
    }

    /**
     * Reads a map written by writePlugInMap2Parcel; null when a null map was written.
     */
    public static Map<String, PlugInBean> readPlugInMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, PlugInBean> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            PlugInBean bean = in.readParcelable(PlugInBean.class.getClassLoader());
            map.put(key, bean);
        }
        return map;
    }

    /**
     * The throwable's message and stack, causes included, as printStackTrace prints them; "" for
     * null.
     */
    public static String parseThrowable(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /** The application's context of the given one, or the given one when it has none. */
    public static Context getApplicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The start of today (local time) in ms since the epoch. */
    public static long getTodayTimes() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The date as "yyyy-MM-dd HH:mm:ss", or "" for null. */
    public static String parseDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** The parcelable's bytes as a Parcel writes it, or null. */
    public static byte[] marshall(Parcelable p) {
        if (p == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            p.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** The object that creator reads back from marshall's bytes, or null when they cannot be read. */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null || creator == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /** Appends the text to the file, starting the file afresh once it would pass maxSize bytes. */
    public static boolean saveFileOutside(String path, String content, int maxSize) {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        boolean append = file.exists() && file.length() + data.length <= maxSize;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Zips src into dst as one entry, reading bufferSize bytes at a time. */
    public static boolean zipFile(File src, File dst, int bufferSize) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        byte[] buf = new byte[Math.max(bufferSize, 1024)];
        try (FileInputStream in = new FileInputStream(src);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dst))) {
            out.putNextEntry(new ZipEntry(src.getName()));
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Takes the named lock of the app's files (a lock file), unless another holder took it less
     * than expiredTime ms ago.
     */
    public static synchronized boolean tryLockSecurityFile(Context context, String name, long expiredTime) {
        if (context == null || name == null) {
            return false;
        }
        File lock = new File(context.getFilesDir(), name + ".lock");
        if (lock.exists() && System.currentTimeMillis() - lock.lastModified() < expiredTime) {
            return false;
        }
        try {
            if (lock.exists() && !lock.delete()) {
                return false;
            }
            return lock.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized boolean unLockSecurityFile(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        File lock = new File(context.getFilesDir(), name + ".lock");
        return !lock.exists() || lock.delete();
    }
}
