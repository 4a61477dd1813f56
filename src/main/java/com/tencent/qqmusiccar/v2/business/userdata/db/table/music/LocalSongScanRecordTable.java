/*
 * Keeps a record of song ids found by a local scan, each with an exposed flag that starts at 0.
 * Scans add ids and removeNewScannedResult drops them. exposeAll sets the flag to 1 on every row
 * where it is not already 1, and getUnexposedCount counts rows still at 0. countInLocalSongs joins
 * the ids to Song_table to count those whose song still has a file. Batch writes run in
 * MusicDatabase transactions, and each method can be taken over by SwordProxy when its bit in
 * SwordSwitches.switches4 is set.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.model.datatype.UniqueType;
import com.tencent.component.xdb.sql.args.JoinArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccommon.util.Util4Common;

import java.util.List;

/**
 * 扫描到的歌曲存表
 */
@ATable(value = LocalSongScanRecordTable.TABLE_NAME,
        unique = UniqueType.CONFLICT_IGNORE)
public class LocalSongScanRecordTable {
    private static final String TAG = "LocalSongScanRecordTable";
    public static final String TABLE_NAME = "LocalSongScanRecordTable";

    /**
     * Generated row id, which getUnexposedCount counts over.
     */
    @AColumn(generateId = true)
    private static final String KEY_ID = "id";
    /**
     * songId is not null and unique, and the table declares CONFLICT_IGNORE, so the constraint,
     * not addNewScannedResult, decides what becomes of an id that is already stored.
     */
    @AColumn(columnType = ColumnType.LONG, notNull = true, unique = true)
    private static final String KEY_SONGID = "songId";
    /**
     * Rows inserted by addNewScannedResult leave this out, so they start at 0 until exposeAll sets
     * them to 1.
     */
    @AColumn(columnType = ColumnType.INTEGER, defaultValue = "0")
    private static final String KEY_EXPOSED = "exposed";

    // 添加扫描结果
    public static void addNewScannedResult(final List<Long> ids) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(ids, null, 37311).isSupported) {
            return;
        }
        // Logs the size, or "null" for a null list, before any check, so a null list reaches this
        // log without being dereferenced.
        MLog.i(TAG, "[addNewScannedResult] ids.size = " + (ids == null ? "null" : ids.size()));
        // Returns without opening a transaction when Util4Common.isAllNull is true for the list.
        if (Util4Common.isAllNull(ids)) {
            return;
        }
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && ((innerSwitches[461] >> 2) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37291).isSupported) {
                    return;
                }
                // One insert per id, all run inside the same transaction.
                for (Long id : ids) {
                    ContentValues values = new ContentValues();
                    values.put(LocalSongScanRecordTable.KEY_SONGID, id);
                    MusicDatabase.getInstance().insert(LocalSongScanRecordTable.TABLE_NAME, values);
                }
            }
        });

    }

    public static void clear() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 37307).isSupported) {
            return;
        }
        // Passes no where clause, so nothing narrows the delete to particular rows.
        MusicDatabase.getInstance().delete(LocalSongScanRecordTable.TABLE_NAME, null);
    }

    public static int countInLocalSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg =
                    SwordProxy.proxyOneArg(null, null, 37312);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        // tableName holds the qualified join column LocalSongScanRecordTable.songId, which is
        // matched against Song_table.id.
        String tableName = "LocalSongScanRecordTable.songId";
        String SongTableSongId = "Song_table.id";
        // The inner join drops scan records with no Song_table row, and the where clause keeps
        // only rows whose file is longer than 0. For example, three scanned ids, where one song
        // row is gone and one has file "", give a count of 1.
        return MusicDatabase.getInstance().count(
                new JoinArgs(TABLE_NAME)
                        .innerJoin("Song_table", new JoinArgs.Equal(tableName, SongTableSongId))
                        .getSql(),
                SongTableSongId,
                new WhereArgs().lengthGreater("file", 0)
        );
    }


    public static void exposeAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 37308).isSupported) {
            return;
        }
        MLog.i(TAG, "[exposeAll] ");
        ContentValues values = new ContentValues();
        values.put(KEY_EXPOSED, 1);
        // Updates only rows whose exposed value is not 1, so rows already at 1 are left untouched.
        MusicDatabase.getInstance().update(LocalSongScanRecordTable.TABLE_NAME, values, new WhereArgs().notEqual(KEY_EXPOSED, 1));

    }


    public static int getUnexposedCount() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg =
                    SwordProxy.proxyOneArg(null, null, 37309);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        // Counts ids whose exposed value is exactly 0, the value that newly added rows start with.
        int count = MusicDatabase.getInstance()
                .count(LocalSongScanRecordTable.TABLE_NAME, KEY_ID, new WhereArgs().equal(KEY_EXPOSED, 0));
        MLog.i(TAG, "[getUnexposedCount]  count = [" + count + "].");
        return count;
    }

    public static void removeNewScannedResult(final List<Long> ids) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[463] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(ids, null, 37310).isSupported) {
            return;
        }
        // A null or empty list returns before logging, unlike addNewScannedResult, which logs
        // first.
        if (ListUtil.isNullOrEmpty(ids)) {
            return;
        }
        MLog.i(TAG, "[removeNewScannedResult] ids.size = " + ids.size());
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && ((innerSwitches[461] >> 3) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37292).isSupported) {
                    return;
                }
                // One delete per id by songId inside one transaction; an id not in the table
                // deletes nothing.
                for (Long id : ids) {
                    MusicDatabase.getInstance().delete(LocalSongScanRecordTable.TABLE_NAME, new WhereArgs().equal(KEY_SONGID, id));
                }
            }
        });

    }
}
