package com.tencent.qqmusic.qzdownloader.downloader.handler;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;

import java.net.HttpURLConnection;

/**
 * @brief 自定义内容处理器<br/>
 */
public interface ContentHandler {
    /**
     * @brief 处理单个下载项内容<br/>
     * @param result
     * @param conn
     */
    boolean handle(DownloadResult result, HttpURLConnection conn);
}
