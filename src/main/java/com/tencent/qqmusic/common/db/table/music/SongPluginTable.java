/*
 * Stores string values by string key in a two-column table named song_plugin_table and reads them
 * back, using the database reached through SongInfoConnectManager's dependence. read looks up the
 * row whose key equals the argument and parses its value column. write inserts a key and value
 * row, replacing any row that has the same key. Each method, and the parser inside read, checks
 * its own SwordProxy switch bit first.
 */
package com.tencent.qqmusic.common.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.where.Condition;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;

@ATable("song_plugin_table")
public class SongPluginTable {
    public static final String TABLE_NAME = "song_plugin_table";
    /**
     * The primary key on "key" allows at most one row per key. With replace-on-conflict in write,
     * a second write for the same key overwrites the first.
     */
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    private static final String PLUGIN_KEY = "key";
    @AColumn(columnType = ColumnType.TEXT)
    private static final String PLUGIN_VALUE = "value";

    public static String read(String str) {
        // Hot-patch hook: a registered patch may supply the result instead.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[287] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2297);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // queryOne filters on the primary key, so at most one row can match. The anonymous parser
        // maps that row to its value string.
        return SongInfoConnectManager.instance.getDependence().getDbManager().getDatabase().queryOne(new QueryArgs(TABLE_NAME).where(Condition.equalTo(PLUGIN_KEY, str)), new CursorParser<String>() {
            @Override
            public String parse(Cursor cursor) {
                byte[] switches = SwordSwitches.switches1;
                // The parser has its own gate, bit 6 of byte 286, separate from read's gate on bit
                // 0 of byte 287. Either hook can be on without the other.
                if (switches != null && (((switches[286] >> 6) & 1) > 0)) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(cursor, this, 2295);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // Reads the value column by looking up its index by name, so the result does not
                // depend on column order.
                return cursor.getString(cursor.getColumnIndex(SongPluginTable.PLUGIN_VALUE));
            }
        });
    }

    public static void write(String str, String str2) {
        byte[] switches = SwordSwitches.switches1;
        // Inverted gate. The insert runs when switches1 is null, when bit 7 of byte 286 is clear,
        // or when the proxy reports isSupported false. Because of short-circuiting, proxyMoreArgs
        // is called only when the bit is set, and only a supported proxy call skips the write.
        if (switches == null || ((switches[286] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 2296).isSupported) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(PLUGIN_KEY, str);
            contentValues.put(PLUGIN_VALUE, str2);
            // 5 = replace on conflict
            SongInfoConnectManager.instance.getDependence().getDbManager().getDatabase().insert(TABLE_NAME, contentValues, 5);
        }
    }
}
