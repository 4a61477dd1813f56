// Stand-in for the player process's song-URL key service: the keys (vkey, its pair, the content
// keys and the weak express key) come from the maker's key server and its native signing, which
// this build does not have. It holds no key, so every key asked for is empty and no URL can be
// signed; the calls that would fetch or refresh a key only log.
package com.tencent.qqmusicplayerprocess.netspeed;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

public class VkeyManager extends ManagerRegistry {
    private static final String TAG = "VkeyManager";


    public void init() {
        MLog.i(TAG, "init: no key server");
    }

    public void refresh() {
        MLog.i(TAG, "refresh: no key server");
    }

    public void forceToUpdateVkey() {
        MLog.i(TAG, "forceToUpdateVkey: no key server");
    }

    public void networkChanged() {
    }

    public void onLoginStateChanged(String userId) {
    }

    public String getServerCheck() {
        return "";
    }

    /** The URL signed with vkey cannot be downloaded: 0, no new key to try. */
    public int urlCannotDownload(String vkey, int delta) {
        return 0;
    }

    public String getSpeedTestUrl() {
        return "";
    }

    public String getVKey() {
        return "";
    }

    public String getCurrentVkey() {
        return "";
    }

    public String getContKey(String fileName, int bitRate) {
        return "";
    }

    public String createWeakExpressKey(String vkey, int seed, int length) {
        return "";
    }

    public String getVKeyPair() {
        return "";
    }

    public String getVkeyUin() {
        return "";
    }
}
