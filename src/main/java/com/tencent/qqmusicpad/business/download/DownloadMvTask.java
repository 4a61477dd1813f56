package com.tencent.qqmusicpad.business.download;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;

import java.io.File;

/**
 * An MV of the pad's download list, kept in the "mv" folder beside the song download folder.
 */
public class DownloadMvTask extends AbstractDownloadTask {

    public MvInfo mvInfo;

    public DownloadMvTask(String dir, String fileName, String url, int state, int errorCode, long totalSize, MvInfo mvInfo) {
        super(dir, fileName, url, state, errorCode, totalSize);
        this.mvInfo = mvInfo;
    }

    /** The MV folder: "mv/" beside the song download folder. */
    @Override
    protected String getDefaultDir() {
        return new File(FileConfig.getSongPath()).getParent() + "/mv/";
    }
}
