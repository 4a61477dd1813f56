/*
 * Download event callbacks: batch add or delete over, a task added, finished or refreshed, or
 * failed with an error code.
 */
package com.tencent.qqmusicpad.business.musicdownload;

public interface MusicDownloadListener {
    public void addSongsToDownloadlistOver();

    public void deleteSongsDownLoadListOver();

    public void downloadFinish();

    public void downloadAdd();

    public void downloadError(int errorCode);

    public void downloadTaskRefresh();
}
