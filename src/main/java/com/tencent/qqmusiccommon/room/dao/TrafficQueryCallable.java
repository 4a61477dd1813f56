/*
 * Executes an already bound RoomSQLiteQuery against the DAO's database and maps each row, in
 * cursor order, to a TrafficEntity. Both fields must be set before call(), and the query's
 * arguments must be bound beforehand, since this code only runs it. It opens no transaction and
 * makes no suspending-transaction check, unlike the DAO's own reads. The finally releases the
 * query back to Room's pool, so one instance can run its query only once.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.TrafficEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class TrafficQueryCallable implements Callable<List<TrafficEntity>> {
    TrafficDao_Impl dao;
    RoomSQLiteQuery query;

    @Override
    @NonNull
    public List<TrafficEntity> call() throws Exception {
        // When bit 6 of switches6[37] is set and the proxy is supported, the proxy's list is
        // returned, no cursor is opened and the query is not released.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[37] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56303);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are found by name, so the query must select id, fileType, trafficSource,
            // flowByte and timestamp or getColumnIndexOrThrow throws; any extra columns are
            // ignored.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
            int trafficSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trafficSource");
            int flowByteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flowByte");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // Sized from the row count; an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new TrafficEntity(cursor.getInt(idIndex), cursor.getInt(fileTypeIndex), cursor.getInt(trafficSourceIndex), cursor.getLong(flowByteIndex), cursor.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
