/*
 * Holds a lazily created, process-wide manager that exposes a weakly held folder reference and
 * records, through a one-way flag, whether a song list request has been made. Each public method
 * first checks a bit in SwordSwitches.switches4; when that bit is set and SwordProxy reports the
 * call as supported, it returns the proxy's outcome instead of running its own body.
 */
package com.tencent.qqmusiccar.business.userdata;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class MySonglistManager extends BaseUserDataManager {

    /**
     * Volatile so that a thread reading a non-null value also sees the fully constructed manager.
     */
    private static volatile MySonglistManager instance;
    private WeakReference<FolderInfo> folderInfoRef = null;
    private final FolderInfo folderInfo = null;
    private final Object lock = new Object();
    private boolean initialLoad = true;
    private final String folderId = null;
    private boolean songListFetched = false; // 是否已经发起过歌单拉取

    public static MySonglistManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        // If this switch bit is set and the proxy supports the call, the proxy's result is
        // returned in place of the singleton.
        if (switches4 != null && (switches4[839] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40319);
            if (result.isSupported) {
                return (MySonglistManager) result.result;
            }
        }
        // Double-checked locking; instance is volatile, and the class lock guards the second
        // check so creation happens once.
        if (instance == null) {
            synchronized (MySonglistManager.class) {
                if (instance == null) {
                    instance = new MySonglistManager();
                }
            }
        }
        return instance;
    }

    public WeakReference<FolderInfo> getFolderInfoRef() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[840] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40322);
            if (result.isSupported) {
                return (WeakReference<FolderInfo>) result.result;
            }
        }
        // The field starts null and the referent can be collected, so callers must null-check both
        // the reference and get().
        return folderInfoRef;
    }

    /**
     * 请求自建歌单数据
     */
    public void requestSongList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[840] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40326).isSupported) return;
        MLog.d("MySonglistManager", "getSongListFromServer");
        // The flag only moves from false to true, so repeated calls just log again and leave it
        // set.
        if (!songListFetched) {
            songListFetched = true;
        }
    }

    public void requestFolderSongList(FolderInfo folder) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[840] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(folder, this, 40327).isSupported) return;
        // folder is dereferenced for the log message, so a null folder throws NullPointerException
        // here unless the proxy has already returned.
        MLog.d("MySonglistManager", "getSongListFromServer " + folder.getTitleName());
        if (!songListFetched) {
            songListFetched = true;
        }
    }

}
