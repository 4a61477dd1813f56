/*
 * Applies a map from FolderInfo to partial ContentValues: each pair goes to
 * UserDBAdapter.updateFolder, and when that returns false the folder is written in full through
 * upsertFolder. Null keys and null value maps are skipped.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.content.ContentValues;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Set;

class UpdateFoldersRunnable implements Runnable {
    HashMap folderValues;

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[459] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37273).isSupported) {
            return;
        }
        for (FolderInfo folderInfo : (Set<FolderInfo>) this.folderValues.keySet()) {
            if (folderInfo != null) {
                ContentValues contentValues = (ContentValues) this.folderValues.get(folderInfo);
                // upsertFolder inserts the row when none exists, or rewrites it with every
                // transFolder column.
                if (contentValues != null && !UserDBAdapter.updateFolder(folderInfo, contentValues)) {
                    UserDBAdapter.upsertFolder(folderInfo);
                }
            }
        }
    }
}
