/*
 * Writes each non-null CacheFolderSongInfo back through UserDBAdapter.updateFolderSong, using this
 * runnable's type as the folder state for every song. Null entries are skipped and do not use up a
 * position.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.config.CacheFolderSongInfo;

import java.util.Iterator;
import java.util.List;

class UpdateFolderSongsRunnable implements Runnable {
    List songInfos;
    int type;

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[446] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37172).isSupported) {
            return;
        }
        // Each song gets a distinct, increasing position starting at the current time
        long timestamp = System.currentTimeMillis();
        Iterator iterator = this.songInfos.iterator();
        while (iterator.hasNext()) {
            CacheFolderSongInfo info = (CacheFolderSongInfo) iterator.next();
            if (info != null) {
                UserDBAdapter.updateFolderSong(info.getUin(), info.getFolderId(), info.getSongId(), info.getSongType(), this.type, timestamp);
                // Example: three songs run when the clock reads 1000 get positions 1000, 1001 and
                // 1002 in list order; a null between them leaves no gap.
                timestamp++;
            }
        }
    }
}
