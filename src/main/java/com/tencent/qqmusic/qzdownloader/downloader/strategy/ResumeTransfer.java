/*
 * Declares what a resumable-download helper provides: computing a resume key, adding resume
 * headers to a connection builder, judging and handling a response, and recording resume state per
 * key.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.qzdownloader.downloader.UrlKeyGenerator;

import java.net.HttpURLConnection;

public interface ResumeTransfer {
    void applyResumeHeaders(HttpConnectionBuilder httpConnectionBuilder, String str, String str2);

    String getResumeKey(String str);

    void handleResponse(String str, String str2, HttpURLConnection httpURLConnection);

    boolean isResumable(String str, String str2, HttpURLConnection httpURLConnection);

    void setKeyGenerator(UrlKeyGenerator urlKeyGenerator);

    void updateResumeState(String str, boolean z);
}
