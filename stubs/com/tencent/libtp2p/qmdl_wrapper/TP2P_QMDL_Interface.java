// Stand-in for the TP2P download engine (com.tencent.libtp2p). The engine's native library isn't
// on this machine, so there is no P2P: initInterface fails with E_NO_ENGINE, and every other call
// finds no task, resource or cache (callers make them only after a successful init).
package com.tencent.libtp2p.qmdl_wrapper;

import com.tencent.libtp2p.ITP2PLogEvent;

public class TP2P_QMDL_Interface {
    /** Result of every request: the engine isn't available. */
    public static final int E_NO_ENGINE = -1;

    public static void setLogListener(ITP2PLogEvent listener) {
    }

    public static int initInterface(int appId, String deviceId, String storagePath, String extraConfig) {
        return E_NO_ENGINE;
    }

    public static String getSDKVersion() {
        return null;
    }

    public static void pushEvent(int event) {
    }

    public static void setUserData(String key, String value) {
    }

    public static int start(String url, String params, IDownloadEvent event) {
        return E_NO_ENGINE;
    }

    public static int stop(int taskId) {
        return E_NO_ENGINE;
    }

    public static void updateTaskInfo(int taskId, String key, String value) {
    }

    public static void updatePlayerPlayMsg(int playerId, int position, int duration) {
    }

    public static String getLocalServerUrl(int taskId) {
        return null;
    }

    public static void setMaxTagStorageSizeMB(String cacheTag, long sizeMb) {
    }

    public static int clearStorage(String cacheTag) {
        return E_NO_ENGINE;
    }

    public static long getStorageSize(String cacheTag) {
        return 0;
    }

    public static void mergeExternalCache(String cacheTag, String path) {
    }

    public static int clearCache(String fileId) {
        return E_NO_ENGINE;
    }

    public static long getResourceSize(String fileId) {
        return 0;
    }

    public static String getResourcePath(String fileId) {
        return null;
    }

    /** Status of a resource in the cache; 0, as nothing is ever cached (1 would be complete). */
    public static int checkResourceStatus(String fileId) {
        return 0;
    }

    public static String getResInfo(String fileId) {
        return null;
    }
}
