package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;

/**
 * A download task that writes the answer straight into its target as it comes.
 */
public abstract class FastDownloadTask extends DownloadTask {

    public FastDownloadTask(Context context, String url, String savePath, boolean isHttps) {
        super(context, url, savePath, isHttps);
    }
}
