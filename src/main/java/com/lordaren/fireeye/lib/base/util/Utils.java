/*
 * Static helpers for the monitoring plugins: sampling decisions, process and clock facts, the
 * private storage folder, and packing bytes or a file for upload. The two in-memory compressors
 * share the type constants, so bytes packed by zipData with one type can be read back only by
 * unzipData with the same type. Every packing method logs and returns null instead of throwing, so
 * callers must check for null. The only shared state is the one Random used for sampling.
 */
package com.lordaren.fireeye.lib.base.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.lordaren.fireeye.lib.base.FireEyeLog;
import com.lordaren.fireeye.lib.base.protocol.fireeye.Attachment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers shared by the monitoring plugins.
 */
public final class Utils {

    private static final String TAG = "Utils";

    /** Compression type 1: zlib deflate. */
    public static final int ZIP_TYPE_DEFLATE = 1;
    /** Compression type 2: gzip. */
    public static final int ZIP_TYPE_GZIP = 2;

    /**
     * One generator shared by every isHitRate call; java.util.Random is thread-safe, so concurrent
     * sampling needs no lock.
     */
    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * Draws whether this sample is taken: true with probability ratio (0 never, 1 or more always).
     */
    public static boolean isHitRate(double ratio) {
        if (ratio <= 0) {
            return false;
        }
        if (ratio >= 1) {
            return true;
        }
        // nextDouble is uniform in [0, 1), so a ratio of 0.25 gives true for about one call in
        // four.
        return RANDOM.nextDouble() < ratio;
    }

    public static boolean is64Bit() {
        // Process.is64Bit exists only from API 23; older releases fall back to the primary ABI
        // name, so an ABI such as arm64-v8a or x86_64 counts as 64-bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        String abi = Build.CPU_ABI;
        return abi != null && abi.contains("64");
    }

    /**
     * Milliseconds from now to the next local midnight.
     */
    public static long getTodayRemainMillis() {
        Calendar midnight = Calendar.getInstance();
        // Adding a day before zeroing the time fields gives tomorrow's 00:00:00.000, so at 23:30
        // local time the result is about 1,800,000 ms.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * The folder the plugins keep their files in.
     */
    public static File getBaseFile(Application application) {
        // getDir creates the folder, named with an app_ prefix, in the app's private data
        // directory when it does not exist yet.
        return application.getDir("fireeye", Context.MODE_PRIVATE);
    }

    /**
     * Compresses data with the given type (1 deflate, 2 gzip); null on failure or unknown type.
     */
    public static byte[] zipData(byte[] data, int type) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            OutputStream out;
            if (type == ZIP_TYPE_GZIP) {
                out = new GZIPOutputStream(bos);
            } else if (type == ZIP_TYPE_DEFLATE) {
                out = new DeflaterOutputStream(bos);
            } else {
                // An unknown type returns before anything is written to bos.
                return null;
            }
            out.write(data);
            // Closing finishes the compressed stream and writes its trailer into bos, so reading
            // bos before close would give truncated output.
            out.close();
            return bos.toByteArray();
        } catch (Throwable e) {
            FireEyeLog.errorThrowable(TAG, "[zipData] err=", e);
            return null;
        }
    }

    /**
     * Reverses zipData; null on failure or unknown type.
     */
    public static byte[] unzipData(byte[] data, int type) {
        if (data == null) {
            return null;
        }
        try {
            InputStream in;
            if (type == ZIP_TYPE_GZIP) {
                in = new GZIPInputStream(new ByteArrayInputStream(data));
            } else if (type == ZIP_TYPE_DEFLATE) {
                in = new InflaterInputStream(new ByteArrayInputStream(data));
            } else {
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Stops when read signals the end of the stream with -1, after all decompressed bytes
            // are copied.
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (Throwable e) {
            FireEyeLog.errorThrowable(TAG, "[unzipData] err=", e);
            return null;
        }
    }

    /**
     * Zips the file at filePath as one entry and returns it as a zip attachment (type 2) named
     * fileName; null when the file is missing or cannot be read.
     */
    public static Attachment createZipAttachment(String fileName, Context context, String filePath) {
        // A null path or context returns null before the file system is touched.
        if (filePath == null || context == null) {
            return null;
        }
        File source = new File(filePath);
        // isFile is false for a directory as well as for a missing path, so both are logged and
        // give null.
        if (!source.isFile()) {
            FireEyeLog.warn(TAG, "[createZipAttachment] not a file: " + filePath);
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream before bos is read at the return, which writes
        // the archive's central directory; reading bos inside the try would give an incomplete
        // zip.
        try (FileInputStream in = new FileInputStream(source);
             ZipOutputStream zip = new ZipOutputStream(bos)) {
            // The entry takes the source file's own name, while fileName only names the
            // attachment.
            zip.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                zip.write(buffer, 0, len);
            }
            zip.closeEntry();
        } catch (Throwable e) {
            FireEyeLog.errorThrowable(TAG, "[createZipAttachment] err=", e);
            return null;
        }
        return new Attachment((byte) 2, fileName, bos.toByteArray());
    }
}
