package com.tencent.qqmusicpad.business.musicdownload;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The download screens' shared state (container slot 16): which list the download page shows,
 * the download list's state, and how many songs are downloading.
 */
public class DownloadControlManager {

    public static final int SLOT = 16;

    private int currentType;
    private int state;
    private int downloadingCount;

    public static void programStart(Context context) {
        AppContainer.setInstance(new DownloadControlManager(), SLOT);
    }

    /** The list the download page shows (0: the songs). */
    public synchronized void setCurrentType(int type) {
        currentType = type;
    }

    /** The download list's state (0: just opened). */
    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized int getDownloadingCount() {
        return downloadingCount;
    }

    public synchronized void setDownloadingCount(int count) {
        downloadingCount = count;
    }
}
