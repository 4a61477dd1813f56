// Stand-in for the video player SDK (com.tencent.thumbplayer): process-wide settings of the
// download proxy's cache.
package com.tencent.thumbplayer.config;

/**
 * In this stub these settings are only stored, since no download proxy runs here to read them,
 * unlike the SDK, whose proxy caches media under them.
 */
public class TPPlayerConfig {
    private static volatile String proxyCacheDir;
    private static volatile String proxyDataDir;
    private static volatile int proxyMaxStorageSizeMB;

    public static void setProxyCacheDir(String dir) {
        proxyCacheDir = dir;
    }

    public static String getProxyCacheDir() {
        return proxyCacheDir;
    }

    public static void setProxyDataDir(String dir) {
        proxyDataDir = dir;
    }

    public static String getProxyDataDir() {
        return proxyDataDir;
    }

    public static void setProxyMaxStorageSizeMB(int sizeMB) {
        proxyMaxStorageSizeMB = sizeMB;
    }

    public static int getProxyMaxStorageSizeMB() {
        return proxyMaxStorageSizeMB;
    }
}
