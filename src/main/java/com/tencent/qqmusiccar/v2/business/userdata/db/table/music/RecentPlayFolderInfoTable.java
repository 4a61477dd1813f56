/*
 * Answers whether player_recent_play_folder_table holds a row for a given uin and folder id. The
 * shared folder columns come from BaseFolderTable, and this class adds only the exten1 TEXT
 * column. A bit in SwordSwitches.switches4 lets SwordProxy supply the answer first.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

@ATable(value = RecentPlayFolderInfoTable.TABLE_NAME)
public class RecentPlayFolderInfoTable extends BaseFolderTable {
    private static final String TAG = "RecentPlayFolderInfoTable";
    public static final String TABLE_NAME = "player_recent_play_folder_table";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_DISSTID = "exten1";

    public static boolean checkFolderTableExist(String uin, long j) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(j)}, null, 37282);
            if (proxyMoreArgs.isSupported) {
                return (Boolean) proxyMoreArgs.result;
            }
        }
        // exists is asked with a one-column projection and both filters. For example, (uin, 7) is
        // true only when some row has that exact uin and folderid 7.
        return MusicDatabase.getInstance()
                .exists(new QueryArgs(TABLE_NAME).columns(new String[]{"uin"})
                        .where(new WhereArgs()
                                .equal("uin", uin)
                                .equal("folderid", Long.valueOf(j))));
    }
}
