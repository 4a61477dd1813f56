package com.tencent.qqmusic.mediaplayer.util;

import com.tencent.qqmusiccommon.storage.Util4File;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the player library.
 */
public class Utils4File {

    /**
     * The whole content of an asset file, or null when it can't be read.
     */
    public static byte[] readAssetBytes(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("Utils4File", "readAssetBytes " + assetPath + " failed", e);
            return null;
        }
    }

    /**
     * The last path segment of a url, without query or fragment (as {@link Util4File#getFileNameFromUrl}).
     */
    public static String getFileNameFromUrl(String url) {
        return Util4File.getFileNameFromUrl(url);
    }
}
