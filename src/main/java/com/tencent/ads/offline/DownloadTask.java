/*
 * Downloads one video over HTTP into a temp file and renames that file to the cache path only
 * after the whole body has been written and closed. It does nothing when a path is null or the
 * cache file already exists. A non-2xx status ends the task before any file is opened. An
 * exception or a failed rename deletes the temp file.
 */
package com.tencent.ads.offline;

import com.tencent.ads.utility.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one offline ad video: into the temp file first, renamed to the cache file when
 * complete. A video already in the cache is not downloaded again.
 */
class DownloadTask implements Runnable {

    private final String vid;
    private final String cacheFile;
    private final String tempCacheFile;
    private final String url;
    private final String extraInfo;

    DownloadTask(String vid, String cacheFile, String tempCacheFile, String url, String extraInfo) {
        this.vid = vid;
        this.cacheFile = cacheFile;
        this.tempCacheFile = tempCacheFile;
        this.url = url;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // Without both paths there is nothing to check or write to, so the task returns at once.
        if (cacheFile == null || tempCacheFile == null) {
            return;
        }
        File target = new File(cacheFile);
        // An existing cache file counts as already downloaded; its size and content are not
        // checked.
        if (target.exists()) {
            return;
        }
        File temp = new File(tempCacheFile);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Only 2xx is accepted. For example, a 404 returns here before the temp file is
            // created, so there is nothing to clean up.
            if (code < 200 || code >= 300) {
                SLog.d("OFFLINE", "download " + vid + " failed: http " + code);
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closing before the rename makes sure every byte is written. Setting out to null
            // keeps finally from closing it a second time.
            out.close();
            out = null;
            // When the rename fails, the temp file is removed instead of being left beside the
            // cache path.
            if (!temp.renameTo(target)) {
                temp.delete();
            }
            SLog.d("OFFLINE", "downloaded: " + vid);
        } catch (Exception e) {
            SLog.d("OFFLINE", "download " + vid + " failed: " + e);
            // Any failure, such as a bad URL or a read error, discards the partial temp file, and
            // the cache path is never created.
            temp.delete();
        } finally {
            // Close errors are swallowed so that disconnect below still runs.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
