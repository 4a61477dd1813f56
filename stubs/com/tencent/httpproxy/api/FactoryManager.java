// Stand-in for the video proxy's managers (httpproxy.api.FactoryManager): the proxy library is not in this build, so it keeps no offline records, its download proxy is off and nothing is preloaded.
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.model.VInfo;

public class FactoryManager {
    /** The proxy's offline (downloaded) videos. */
    public static class PlayManager {
        public boolean isOfflineRecord(String vid, String definition) {
            return false;
        }

        /** The offline record of the file (vid.definition), null when there is none. */
        public VInfo getOfflineRecord(String filePath) {
            return null;
        }
    }

    /** The proxy's downloads: the login cookie and platform they are made with. */
    public static class DownloadManager {
        private String cookie;
        private int platform;
        private int subPlatform;

        /** Whether the download proxy runs: not without its library. */
        public boolean isEnabled() {
            return false;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setPlatformInfo(int platform, int subPlatform) {
            this.platform = platform;
            this.subPlatform = subPlatform;
        }
    }

    /** The proxy's preloads: files asked for by id, the listener told when one is downloaded. */
    public static class PreloadManager {
        private DownloadListener listener;

        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }

        /** Asks for the files (ids joined by ';'); answers the ones already local, none here. */
        public String handleFileIds(String fileIds) {
            return "";
        }
    }

    private static final PlayManager PLAY_MANAGER = new PlayManager();
    private static final DownloadManager DOWNLOAD_MANAGER = new DownloadManager();
    private static final PreloadManager PRELOAD_MANAGER = new PreloadManager();

    public static PlayManager getPlayManager() {
        return PLAY_MANAGER;
    }

    public static DownloadManager getDownloadManager() {
        return DOWNLOAD_MANAGER;
    }

    public static PreloadManager getPreloadManager() {
        return PRELOAD_MANAGER;
    }
}
