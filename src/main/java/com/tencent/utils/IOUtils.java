package com.tencent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stream, file-cache and image download helpers of the old player screens. Downloaded images
 * are kept in the given cache file and read from there the next time.
 */
public class IOUtils {

    private static final String TAG = "IOUtils";
    private static final int TIMEOUT_MS = 15000;

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean checkSDCard(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Reads the stream to its end; the stream is left open.
     */
    public static byte[] InputStreamToByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end as UTF-8 text; the stream is left open.
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        return new String(InputStreamToByte(in), StandardCharsets.UTF_8);
    }

    /**
     * Opens a GET connection to the url and returns its body stream; the caller closes it.
     */
    public static InputStream getInputStreamForStaticFile(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("GET");
        return connection.getInputStream();
    }

    /**
     * The body of a GET of the url as UTF-8 text, fetched fresh (no caches); null on failure.
     */
    public static String getStringForDynamicFile(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                return convertStreamToString(in);
            }
        } catch (IOException e) {
            L.E(TAG, "getStringForDynamicFile " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes the image file; null when it is missing or not an image.
     */
    public static Bitmap getLocalBitmap(String imageFile) {
        if (!isFileExists(imageFile)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(imageFile);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The image from the cache file, downloading the url into that file first when the file is
     * not there; null when neither works.
     */
    public static Bitmap getBitmapByUrl(String url, String imageFile) {
        if (!ensureCached(url, imageFile)) {
            return null;
        }
        return getLocalBitmap(imageFile);
    }

    /**
     * As {@link #getBitmapByUrl(String, String)}, falling back to the drawable resource
     * defaultResId when the image can't be had.
     */
    public static Bitmap getBitmapByUrl(String url, String imageFile, Context context, int defaultResId) {
        Bitmap bitmap = getBitmapByUrl(url, imageFile);
        if (bitmap == null && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
        }
        return bitmap;
    }

    /**
     * As {@link #getBitmapByUrl(String, String)}, decoded at a power-of-two reduction so that it
     * is no smaller than reqWidth x reqHeight.
     */
    public static Bitmap getSampledBitmapByUrl(String url, String imageFile, int reqWidth, int reqHeight) {
        if (!ensureCached(url, imageFile)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(imageFile, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the image in the stream; null when it is not an image. The stream is left open.
     */
    public static Bitmap getBitmap(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The image at the url, decoded straight from the download and kept in no cache file; null
     * when it can't be had.
     */
    public static Bitmap getTmpBitmapByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = getInputStreamForStaticFile(url)) {
            return getBitmap(in);
        } catch (IOException e) {
            L.E(TAG, "download " + url + " " + e);
            return null;
        }
    }

    /**
     * Keeps at most maxCount files in the folder, deleting the oldest first.
     */
    public static void clearCacheFile(String dir, int maxCount) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null || files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxCount; i++) {
            files[i].delete();
        }
    }

    private static boolean ensureCached(String url, String imageFile) {
        if (TextUtils.isEmpty(imageFile)) {
            return false;
        }
        if (isFileExists(imageFile)) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File target = new File(imageFile);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(imageFile + ".tmp");
        try (InputStream in = getInputStreamForStaticFile(url);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            L.E(TAG, "download " + url + " " + e);
            temp.delete();
            return false;
        }
        return temp.renameTo(target);
    }
}
