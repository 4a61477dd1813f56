package com.tencent.qqmusiccar.business.musicdownload;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

public interface DownloadFinishListener {
    /** A song's download finished (its file is now on the device); called on the main thread. */
    void onDownloadFinish(SongInfo songInfo);
}
