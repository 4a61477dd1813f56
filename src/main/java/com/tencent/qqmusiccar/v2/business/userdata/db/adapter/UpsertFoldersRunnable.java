/*
 * Passes each folder in the list to UserDBAdapter.upsertFolder, which updates an existing row or
 * inserts a new one. Results are dropped, and the loop has no null check of its own; upsertFolder
 * logs a null folder's exception and returns false.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;

class UpsertFoldersRunnable implements Runnable {
    ArrayList folders;

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[455] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37242).isSupported) {
            return;
        }
        Iterator iterator = this.folders.iterator();
        while (iterator.hasNext()) {
            FolderInfo folderInfo = (FolderInfo) iterator.next();
            UserDBAdapter.upsertFolder(folderInfo);
        }
    }
}
