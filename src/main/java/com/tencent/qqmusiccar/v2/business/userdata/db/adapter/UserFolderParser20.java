/*
 * Builds a FolderInfo from the current cursor row with UserFolderTable.transFolder, as
 * UserDBAdapter's inline parsers do. No state is kept and the cursor is neither advanced nor
 * closed here; when the switch bit is set and SwordProxy supports the call, that result is
 * returned instead.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderTable;

class UserFolderParser20 implements CursorParser<FolderInfo> {
    UserFolderParser20() {
    }

    @Override // com.tencent.component.xdb.model.orm.CursorParser
    public FolderInfo parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[447] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cursor, this, 37177);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        return UserFolderTable.transFolder(cursor);
    }
}
