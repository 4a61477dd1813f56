// Stand-in for the video proxy's HTTP proxy manager (httpproxy.facade.HttpProxyManager): the play manager keeps the request params and extra params, the download manager whether downloads are paused.
package com.tencent.httpproxy.facade;

import android.util.SparseIntArray;

import com.tencent.httpproxy.model.ExtraParam;

import java.util.ArrayList;
import java.util.List;

public class HttpProxyManager {
    private static final PlayManager playManager = new PlayManager();
    private static final DownloadManager downloadManager = new DownloadManager();

    public static class PlayManager {
        private final SparseIntArray params = new SparseIntArray();
        private final List<ExtraParam> extraParams = new ArrayList<>();

        public synchronized void setParam(int id, int value) {
            params.put(id, value);
        }

        public synchronized void setExtraParams(List<ExtraParam> params) {
            extraParams.clear();
            extraParams.addAll(params);
        }
    }

    public static class DownloadManager {
        private volatile boolean paused;

        public void pauseDownload() {
            paused = true;
        }

        public void resumeDownload() {
            paused = false;
        }
    }

    public static PlayManager getPlayManager() {
        return playManager;
    }

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
