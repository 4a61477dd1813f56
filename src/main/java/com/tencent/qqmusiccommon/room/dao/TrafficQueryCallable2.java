/*
 * Runs a bound RoomSQLiteQuery on the DAO's database and turns every row into a TrafficEntity,
 * returning them in cursor order. Its body matches TrafficQueryCallable line for line except for
 * the switch bit and proxy id it tests. dao and query must be set before call(), which
 * dereferences both. Ownership of the query passes to this object: the finally releases it, so the
 * same query cannot be run again afterwards.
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

class TrafficQueryCallable2 implements Callable<List<TrafficEntity>> {
    TrafficDao_Impl dao;
    RoomSQLiteQuery query;

    @Override
    @NonNull
    public List<TrafficEntity> call() throws Exception {
        byte[] switches = SwordSwitches.switches6;
        // A set bit 5 of switches6[39] with a supported proxy result returns that result, skipping
        // the cursor and leaving the query unreleased.
        if (switches != null && ((switches[39] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56318);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow fails if any of the five named columns is missing from the
            // result, so the query must select all of them.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
            int trafficSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trafficSource");
            int flowByteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flowByte");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new TrafficEntity(cursor.getInt(idIndex), cursor.getInt(fileTypeIndex), cursor.getInt(trafficSourceIndex), cursor.getLong(flowByteIndex), cursor.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws, closing the cursor before returning the query to
            // Room's pool.
            cursor.close();
            this.query.release();
        }
    }
}
