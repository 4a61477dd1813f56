package com.tencent.qqmusicpad.business.download;

/** Told by download.DownloadManager of the song download list's changes. */
public interface UpdateListener {

    void onUpdate(int key, int value);

    void addSongsToDownloadlistOver();

    void deleteSongsDownLoadListOver();

    void downloadFinish();

    void downloadAdd();
}
