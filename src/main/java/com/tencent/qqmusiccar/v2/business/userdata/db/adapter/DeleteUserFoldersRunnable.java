/*
 * Deletes User_Folder_table rows for each id in folderIds, limited to the given uin, with one
 * delete and one log line per id. The caller sets isAlbum, uin, folderIds and whereArgs before
 * run; a null folderIds throws as soon as iteration starts.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Deletes folder rows whose exten1 matches each id. Album mode targets album rows, where exten0
 * is 3, and the other mode targets rows with exten0 other than 3.
 */
class DeleteUserFoldersRunnable implements Runnable {
    boolean isAlbum;
    String uin;
    ArrayList folderIds;
    WhereArgs whereArgs;

    @Override // java.lang.Runnable
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        // With the switch bit set and SwordProxy reporting support, the body is skipped and no row
        // is removed.
        if (switches4 != null && (switches4[447] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37179).isSupported) {
            return;
        }
        Iterator iterator = this.folderIds.iterator();
        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            MLog.i("UserDBAdapter", "deleteUserFolders:" + id);
            // Clearing resets the shared WhereArgs so the exten0 test built for the previous id is
            // not kept.
            this.whereArgs.clear();
            if (this.isAlbum) {
                this.whereArgs.equal("exten0", 3);
            } else {
                this.whereArgs.notEqual("exten0", 3);
            }
            MusicDatabase.getInstance().delete("User_Folder_table", this.whereArgs.equal("exten1", id).equal("uin", this.uin));
        }
    }
}
