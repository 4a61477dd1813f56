/*
 * Room data access for the TrafficEntity table: it sets up insert, delete-by-id, update and
 * delete-older-than statements in the constructor and runs them against one shared RoomDatabase.
 * The two time-window reads run synchronously on the caller's thread, while insertTraffic hands
 * its work to CoroutinesRoom as a suspending call. The helper callables in this package reach into
 * the package-visible database, deletionAdapter and updateAdapter fields to run their own
 * transactions. Every public method and every statement's createQuery or bind first tests a bit in
 * SwordSwitches.switches6 and, when SwordProxy reports the call supported, returns the proxy's
 * result instead of running its own body.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.TrafficEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrafficDao_Impl implements TrafficDao {
    /**
     * Package-visible because the delete and update callables begin and end their transactions on
     * it; every statement in this class is built against this same database.
     */
    final RoomDatabase database;
    private final SharedSQLiteStatement deleteByTimestampStatement;
    /**
     * Private because within this class only insertTraffic uses it, whereas deletionAdapter and
     * updateAdapter stay package-visible so the callables can call handle() on them.
     */
    private final EntityInsertionAdapter<TrafficEntity> insertionAdapter;
    final EntityDeletionOrUpdateAdapter<TrafficEntity> deletionAdapter;
    final EntityDeletionOrUpdateAdapter<TrafficEntity> updateAdapter;

    /**
     * Only stores the database and creates the four statement holders; the SQL each createQuery()
     * returns is compiled by Room when that statement is acquired, so no database work happens
     * here.
     */
    public TrafficDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<TrafficEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches = SwordSwitches.switches6;
                if (switches != null && ((switches[34] >> 7) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56280);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // OR REPLACE means an insert that clashes with an existing key overwrites that row
                // instead of failing. nullif(?, 0) sends an id of 0 as NULL, which SQLite turns
                // into a fresh rowid when id is the INTEGER PRIMARY KEY.
                return "INSERT OR REPLACE INTO `TrafficEntity` (`id`,`fileType`,`trafficSource`,`flowByte`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull TrafficEntity trafficEntity) {
                byte[] switches = SwordSwitches.switches6;
                // The body runs when the switch array is null, the bit is clear or the proxy is
                // unsupported; positions 1 to 5 follow the insert's column list, and every value
                // goes through bindLong.
                if (switches == null || (switches[35] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, trafficEntity}, this, 56281).isSupported) {
                    supportSQLiteStatement.bindLong(1, trafficEntity.getId());
                    supportSQLiteStatement.bindLong(2, trafficEntity.getFileType());
                    supportSQLiteStatement.bindLong(3, trafficEntity.getTrafficSource());
                    supportSQLiteStatement.bindLong(4, trafficEntity.getFlowByte());
                    supportSQLiteStatement.bindLong(5, trafficEntity.getTimestamp());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TrafficEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches = SwordSwitches.switches6;
                if (switches != null && ((switches[35] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56285);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // Rows are matched on id alone, so handle() deletes whatever row holds that id
                // regardless of the entity's other fields, which is why bind sets only position 1.
                return "DELETE FROM `TrafficEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull TrafficEntity trafficEntity) {
                byte[] switches = SwordSwitches.switches6;
                if (switches == null || ((switches[35] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, trafficEntity}, this, 56286).isSupported) {
                    supportSQLiteStatement.bindLong(1, trafficEntity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TrafficEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches = SwordSwitches.switches6;
                if (switches != null && (switches[36] & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56289);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // OR REPLACE makes a uniqueness clash caused by the new values remove the other
                // row rather than fail the update.
                return "UPDATE OR REPLACE `TrafficEntity` SET `id` = ?,`fileType` = ?,`trafficSource` = ?,`flowByte` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull TrafficEntity trafficEntity) {
                byte[] switches = SwordSwitches.switches6;
                if (switches == null || ((switches[36] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, trafficEntity}, this, 56290).isSupported) {
                    supportSQLiteStatement.bindLong(1, trafficEntity.getId());
                    supportSQLiteStatement.bindLong(2, trafficEntity.getFileType());
                    supportSQLiteStatement.bindLong(3, trafficEntity.getTrafficSource());
                    supportSQLiteStatement.bindLong(4, trafficEntity.getFlowByte());
                    supportSQLiteStatement.bindLong(5, trafficEntity.getTimestamp());
                    // Position 6 is the WHERE id and gets the same value as the SET id in position
                    // 1, so an update rewrites a row in place and never moves it to another id.
                    supportSQLiteStatement.bindLong(6, trafficEntity.getId());
                }
            }
        };
        // Used by countTrafficSince; it has no bind(), so that method binds the cutoff itself
        // after acquire().
        this.deleteByTimestampStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches = SwordSwitches.switches6;
                if (switches != null && ((switches[36] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56293);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                return "DELETE FROM TrafficEntity WHERE timestamp < ?";
            }
        };
    }

    /**
     * Empty outside the proxy path because every column here is bound with bindLong and read with
     * getInt or getLong, so no type converter is involved.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[47] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 56379);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Reads rows in the half-open window startTime <= timestamp < endTime that match both
     * trafficSource and fileType; with startTime 100 and endTime 200 a row at 100 is included and
     * one at 200 is not. No match yields an empty list, and endTime <= startTime always does.
     */
    @Override
    public List<TrafficEntity> getTraffic(int trafficSource, int fileType, long startTime, long endTime) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[46] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(trafficSource), Integer.valueOf(fileType), Long.valueOf(startTime), Long.valueOf(endTime)}, this, 56371);
            if (proxyMoreArgs.isSupported) {
                return (List) proxyMoreArgs.result;
            }
        }
        // Placeholder order differs from the parameter order: positions 1 and 2 are the time
        // bounds and 3 and 4 are source and type, so editing the WHERE clause means moving these
        // bindLong calls with it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TrafficEntity WHERE timestamp >= ? AND timestamp < ? AND trafficSource = ? AND fileType = ?", 4);
        query.bindLong(1, startTime);
        query.bindLong(2, endTime);
        query.bindLong(3, trafficSource);
        query.bindLong(4, fileType);
        // Room's check that throws if this blocking read is made from a coroutine context
        // inherited from a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false uses the cursor as returned instead of copying it into memory, and null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
            int trafficSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trafficSource");
            int flowByteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flowByte");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // Sized from the row count so the loop never has to grow the list; an empty cursor
            // gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Constructor arguments follow the column order id, fileType, trafficSource,
                // flowByte, timestamp, with the first three read as int and the last two as long.
                arrayList.add(new TrafficEntity(cursor.getInt(idIndex), cursor.getInt(fileTypeIndex), cursor.getInt(trafficSourceIndex), cursor.getLong(flowByteIndex), cursor.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            // Runs even when a column lookup throws: the cursor is closed, then the query goes
            // back to Room's shared pool and must not be used afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns Object because this is the Java form of a suspending function:
     * CoroutinesRoom.execute either finishes with Unit or returns the suspension marker and
     * resumes continuation later, and its true argument tells Room to run the callable as
     * transactional work.
     */
    @Override
    public Object insertTraffic(final TrafficEntity trafficEntity, Continuation<? super Unit> continuation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[42] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{trafficEntity, continuation}, this, 56341);
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result;
            }
        }
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // A second, separate check with its own bit and id; a supported result skips the
                // transaction and the insert.
                byte[] innerSwitches = SwordSwitches.switches6;
                if (innerSwitches != null && ((innerSwitches[36] >> 6) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56295);
                    if (proxyOneArg.isSupported) {
                        return (Unit) proxyOneArg.result;
                    }
                }
                TrafficDao_Impl.this.database.beginTransaction();
                try {
                    TrafficDao_Impl.this.insertionAdapter.insert(trafficEntity);
                    // Reached only after insert returns, so an exception leaves the transaction
                    // unmarked and endTransaction in the finally rolls the insert back.
                    TrafficDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrafficDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same half-open window as getTraffic but filtered by trafficSource alone, so rows of every
     * fileType come back; binds go startTime, endTime, trafficSource to match the placeholders.
     */
    @Override
    public List<TrafficEntity> getTrafficByType(int trafficSource, long startTime, long endTime) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[43] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(trafficSource), Long.valueOf(startTime), Long.valueOf(endTime)}, this, 56352);
            if (proxyMoreArgs.isSupported) {
                return (List) proxyMoreArgs.result;
            }
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TrafficEntity WHERE timestamp >= ? AND timestamp < ? AND trafficSource = ?", 3);
        query.bindLong(1, startTime);
        query.bindLong(2, endTime);
        query.bindLong(3, trafficSource);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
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
            cursor.close();
            query.release();
        }
    }

    // Deletes all entries older than the given timestamp and returns the number of removed rows.
    @Override
    public int countTrafficSince(long timestamp) {
        // The cutoff is strict: with timestamp 1000 a row stamped 999 is removed and one stamped
        // 1000 is kept.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[43] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(timestamp), this, 56345);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the outer try, and its finally returns
        // it with release() whether the transaction commits or throws.
        SupportSQLiteStatement statement = this.deleteByTimestampStatement.acquire();
        statement.bindLong(1, timestamp);
        try {
            this.database.beginTransaction();
            try {
                // setTransactionSuccessful runs only after the delete returns, and endTransaction
                // always runs, so a failed delete rolls back.
                int deletedRows = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                // The count SQLite reports for the delete, 0 when no row is older than the cutoff.
                return deletedRows;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByTimestampStatement.release(statement);
        }
    }
}
