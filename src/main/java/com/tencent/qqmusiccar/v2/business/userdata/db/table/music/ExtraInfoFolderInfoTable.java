/*
 * Stores folder records in extra_info_folder_table, keyed by the folder's diss id in the exten1
 * column and tagged with a user uin. BaseFolderTable converts the shared folder fields in both
 * directions. This class adds the diss id and uin on write and reads the diss id back on load.
 * Reads go through getFolderInfo and the cursor converter; writes go through transFolder and then
 * updateFolderStrictly; deletions by uin run inside MusicDatabase transactions. Each public method
 * first tests a bit in SwordSwitches.switches4, and when that bit is set and SwordProxy reports
 * the call supported, it returns the proxy's result without touching the database.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

@ATable(value = ExtraInfoFolderInfoTable.TABLE_NAME)
public class ExtraInfoFolderInfoTable extends BaseFolderTable {
    public static final String TABLE_NAME = "extra_info_folder_table";

    /**
     * Holds the uin passed to transFolder, and both deleteFolderInfo overloads filter on it.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_SONG_UIN = "user_folder_song_uin";
    /**
     * TEXT primary key, so there is one row per diss id. transFolder puts the id as a Long, while
     * lookups compare it against String.valueOf of the id.
     */
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    private static final String KEY_USER_FOLDER_DISSTID = "exten1";

    /**
     * Package-visible entry to the private cursor converter, so the anonymous parser in
     * getFolderInfo and other code in this package can map a row to a FolderInfo.
     */
    static FolderInfo parseFolderInfo(Cursor cursor) {
        FolderInfo transFolder = transFolder(cursor);
        return transFolder;
    }

    /**
     * 删除该用户的所有收藏数据
     */
    public static void deleteFolderInfo(@NonNull final String uin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(uin, null, 37287).isSupported) {
            return;
        }
        // The delete runs inside runOnTransaction. The Runnable repeats the switch check with its
        // own bit and proxy id, so either hook can skip the delete.
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[460] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37281).isSupported) {
                    return;
                }
                MusicDatabase.getInstance().delete(TABLE_NAME,
                        new WhereArgs().equal(KEY_USER_FOLDER_SONG_UIN, uin));
            }
        });
    }

    /**
     * Looks up one folder by diss id j, narrowed to owner str when str is non-empty. What a miss
     * returns is decided by queryOne.
     */
    public static FolderInfo getFolderInfo(long j, String str) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(j), str}, null,
                    37286);
            if (proxyMoreArgs.isSupported) {
                return (FolderInfo) proxyMoreArgs.result;
            }
        }
        WhereArgs equal = new WhereArgs()
                .equal(KEY_USER_FOLDER_DISSTID, String.valueOf(j));
        // A null or empty str leaves only the diss-id filter. For example, getFolderInfo(42, null)
        // matches exten1 = "42" for any uin; a non-empty str adds a match on the uin column.
        if (!TextUtils.isEmpty(str)) {
            equal.equal("uin", str);
        }
        // queryOne runs the query and hands the cursor to this parser. The parser's own switch
        // check can replace the result before the shared converter runs.
        return MusicDatabase.getInstance().queryOne(
                new QueryArgs(TABLE_NAME).where(equal),
                new CursorParser<FolderInfo>() {
                    @Override
                    public FolderInfo parse(Cursor cursor) {
                        byte[] innerSwitches = SwordSwitches.switches4;
                        if (innerSwitches != null && ((innerSwitches[459] >> 7) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(cursor, this, 37280);
                            if (proxyOneArg.isSupported) {
                                return (FolderInfo) proxyOneArg.result;
                            }
                        }
                        return ExtraInfoFolderInfoTable.parseFolderInfo(cursor);
                    }
                });
    }

    /**
     * Builds the row to write: first the shared fields from BaseFolderTable, then the diss id and
     * owner uin.
     */
    public static ContentValues transFolder(FolderInfo folderInfo, String str) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, str}, null,
                    37283);
            if (proxyMoreArgs.isSupported) {
                return (ContentValues) proxyMoreArgs.result;
            }
        }
        ContentValues transFolderWithoutDissId = BaseFolderTable.transFolderWithoutDissId(folderInfo);
        // These two puts come after the base conversion, so they replace any value the base
        // conversion stored under the same keys.
        transFolderWithoutDissId.put(KEY_USER_FOLDER_DISSTID, Long.valueOf(folderInfo.getDissId()));
        transFolderWithoutDissId.put(KEY_USER_FOLDER_SONG_UIN, str);
        return transFolderWithoutDissId;
    }

    /**
     * Writes contentValues to the folder whose diss id, and owner key when that is non-empty,
     * match. If nothing is updated it retries and then inserts, so the row ends up present either
     * way.
     */
    public static void updateFolderStrictly(FolderInfo folderInfo, final ContentValues contentValues) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{folderInfo, contentValues}, null, 37285).isSupported) {
            return;
        }
        // Only folderInfo receives the current time in milliseconds here; the row is written from
        // contentValues exactly as passed in.
        folderInfo.setCreateTs(System.currentTimeMillis());
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && ((innerSwitches[461] >> 1) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37290).isSupported) {
                    return;
                }
                // The filter always holds the diss id as text and adds uin only when getOwnerKey
                // is non-empty, the same shape getFolderInfo uses.
                WhereArgs equal = new WhereArgs()
                        .equal(KEY_USER_FOLDER_DISSTID,
                                String.valueOf(folderInfo.getDissId()));
                if (!TextUtils.isEmpty(folderInfo.getOwnerKey())) {
                    equal.equal("uin", folderInfo.getOwnerKey());
                }
                long update = MusicDatabase.getInstance()
                        .update(TABLE_NAME, contentValues, equal);
                // A count below 1 means no row was changed. The retry asks for CONFLICT_REPLACE,
                // so an update that would break a unique key replaces the conflicting row instead
                // of failing.
                if (update < 1) {
                    update = MusicDatabase.getInstance()
                            .updateWithOnConflict(TABLE_NAME,
                                    contentValues, equal,
                                    SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Inserts only when both updates changed no rows. For example, for a diss id with
                // no row, the first update returns 0, and if the retry also returns 0, a new row
                // is inserted.
                if (update < 1) {
                    MusicDatabase.getInstance().insert(TABLE_NAME, contentValues);
                }
            }
        });
    }

    /**
     * Deletes, in a transaction, the rows matching both uin str in user_folder_song_uin and folder
     * id j. Unlike the one-argument overload, the lambda passes the arguments, not itself, to its
     * proxy.
     */
    public static void deleteFolderInfo(@NonNull final String str, long j) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(j)}, null, 37288).isSupported) {
            return;
        }
        MusicDatabase.getInstance().runOnTransaction(() -> {
            byte[] innerSwitches = SwordSwitches.switches4;
            if (innerSwitches != null && (innerSwitches[461] & 1) > 0
                    && SwordProxy
                    .proxyMoreArgs(new Object[]{str, Long.valueOf(j)}, null, 37289).isSupported) {
                return;
            }
            MusicDatabase.getInstance().delete(TABLE_NAME, new WhereArgs()
                    .equal(KEY_USER_FOLDER_SONG_UIN, str)
                    .equal("folderid", Long.valueOf(j)));
        });
    }

    /**
     * Reads the base fields, then reads the diss id only when the cursor has an exten1 column;
     * otherwise the FolderInfo keeps whatever diss id the base conversion left.
     */
    private static FolderInfo transFolder(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[460] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(cursor, null, 37284);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        FolderInfo transFolderWithoutDissId = BaseFolderTable.transFolderWithoutDissId(cursor);
        // getColumnIndex gives -1 for a column absent from the projection, so cursors that select
        // fewer columns still convert without error.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_DISSTID) != -1) {
            transFolderWithoutDissId
                    .setDissId(cursor.getLong(cursor.getColumnIndex(KEY_USER_FOLDER_DISSTID)));
        }
        return transFolderWithoutDissId;
    }
}
