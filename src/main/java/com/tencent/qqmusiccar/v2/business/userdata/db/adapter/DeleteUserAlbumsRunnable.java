/*
 * Deletes User_Folder_table rows for each listed folder: rows whose exten0 is 3, whose exten1
 * equals the folder's diss id and whose uin equals its owner key. A caller fills folders and
 * whereArgs before run.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

import java.util.Iterator;
import java.util.List;

class DeleteUserAlbumsRunnable implements Runnable {
    List folders;
    WhereArgs whereArgs;

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[455] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37244).isSupported) {
            return;
        }
        Iterator iterator = this.folders.iterator();
        while (iterator.hasNext()) {
            FolderInfo folderInfo = (FolderInfo) iterator.next();
            // The one WhereArgs is reused, so it is cleared first; otherwise each folder's
            // conditions would pile onto the previous folder's.
            this.whereArgs.clear();
            this.whereArgs.equal("exten0", 3);
            MLog.i("UserDBAdapter", "deleteUserAlbums:" + folderInfo.getDissId());
            MusicDatabase.getInstance().delete("User_Folder_table", this.whereArgs.equal("exten1", folderInfo.getDissId()).equal("uin", folderInfo.getOwnerKey()));
        }
    }
}
