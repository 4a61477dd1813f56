/*
 * Deletes the disk file that Glide's image cache holds for a picture path, off the calling thread.
 * deleteCachedFileAsync hands the path to JobDispatcher's background work, which runs
 * deleteCachedFile. That method asks Glide for the file through a download-only request and
 * deletes it if it exists. Both methods can be short-circuited: when their SwordSwitches bit is
 * set and SwordProxy reports the call supported, they return without doing their own work.
 */
package com.tencent.qqmusiccommon.util.fresco;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.config.glide.GlideApp;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;

public class FrescoImageUtil {
    private static final String TAG = "FrescoImageUtil";

    public FrescoImageUtil() {
    }

    public static void deleteCachedFileAsync(final String filePath) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1397] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(filePath, null, 33583).isSupported) {
                return;
            }
        }
        JobDispatcher.doOnBackground(() -> deleteCachedFile(filePath));
    }

    private static void deleteCachedFile(String picPath) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1397] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(picPath, null, 33584).isSupported) {
                return;
            }
        }
        try {
            // downloadOnly resolves the path to a file in Glide's disk cache, loading it first if
            // it is not cached, and skipMemoryCache keeps the in-memory cache out. get() blocks
            // until the load ends, which is why this runs in the background. A failed load lands
            // in the outer catch and is dropped without a log.
            File file = GlideApp.with(MusicApplication.getContext())
                    .downloadOnly()
                    .load(picPath)
                    .skipMemoryCache(true)
                    .submit()
                    .get();
            MLog.d(TAG, "file path :" + file.getPath());
            if (file.exists()) {
                try {
                    // Logs the boolean returned by delete(), so "false" here means the file is
                    // still on disk.
                    MLog.e(TAG, "delete file: " + file.delete());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            } else {
                MLog.d(TAG, "file not exists");
            }
        } catch (Exception e) {
        }
    }
}
