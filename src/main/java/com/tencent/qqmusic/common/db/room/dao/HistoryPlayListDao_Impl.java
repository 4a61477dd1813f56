/*
 * Reads and writes play-history list rows in the HistoryPlayListEntity table through Room. The
 * constructor builds, once per DAO and over the given database, an insertion adapter that uses
 * INSERT OR REPLACE with six bound columns. It also builds two shared delete statements: one
 * clears the table and one keeps only the five rows with the highest ids. getAll runs a plain
 * SELECT and maps each row back into an entity. Every member first tests its own bit of
 * SwordSwitches.switches1[279] or [280]; when that bit is set and the proxy reports support, the
 * proxy's result replaces the normal path.
 */
package com.tencent.qqmusic.common.db.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryPlayListDao_Impl implements HistoryPlayListDao {
    /**
     * The adapter and both statements are built over this same database, and getAll queries
     * through it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<HistoryPlayListEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteOldStatement;

    public HistoryPlayListDao_Impl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HistoryPlayListEntity>(database) {
            // Each method can be replaced at runtime by a hot-patch proxy when its switch bit is set.
            @Override
            @NonNull
            public String createQuery() {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[279] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2236);

                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // The column order here fixes the placeholder positions 1 to 6 that bind fills. OR
                // REPLACE makes a constraint conflict replace the existing row instead of failing
                // the insert.
                return "INSERT OR REPLACE INTO `HistoryPlayListEntity` (`name`,`playTime`,`listType`,`listId`,`songSize`,`id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull HistoryPlayListEntity entity) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[279] >> 4 & 1) > 0) {
                    // When the proxy reports support, bind returns without binding anything, so
                    // the proxy is then responsible for every parameter.
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 2237);

                    if (result.isSupported) {
                        return;
                    }
                }
                // The name may be null, and a null value is bound through bindNull instead of
                // bindString.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                // These four values are bound as longs; the int fields widen without loss.
                statement.bindLong(2, entity.getPlayTime());
                statement.bindLong(3, entity.getListType());
                statement.bindLong(4, entity.getListId());
                statement.bindLong(5, entity.getSongSize());
                // The id is a boxed Long. A null id is bound as SQL NULL; any other value is
                // unboxed and bound as a long.
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[279] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2238);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "DELETE FROM HistoryPlayListEntity";
            }
        };
        this.deleteOldStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[279] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2239);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // Keeps the five highest ids and deletes the rest. For example, with ids 1 to 8
                // the subquery selects 8, 7, 6, 5 and 4, so rows 1, 2 and 3 are deleted. Ordering
                // is by id, not by playTime.
                return "DELETE FROM HistoryPlayListEntity WHERE id NOT IN (SELECT id FROM HistoryPlayListEntity ORDER BY id DESC LIMIT 5)";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[280] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 2244);
            if (result.isSupported) {
                return (List<Class<?>>) result.result;
            }
        }
        // No type converters are needed, because every column maps to a plain string or number.
        return Collections.emptyList();
    }


    @Override
    public List<HistoryPlayListEntity> getAll() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[280] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2243);
            if (result.isSupported) {
                return (List<HistoryPlayListEntity>) result.result;
            }
        }

        // Acquires a pooled query with zero bind arguments; it must be released after use, which
        // the finally block below does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HistoryPlayListEntity", 0);
        // Room's guard against running this blocking read inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // False asks for the cursor without copying it, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<HistoryPlayListEntity> list;
        try {
            // Column positions are looked up by name once, before the loop. Each lookup throws if
            // its column is absent from the result.
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int playTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playTime");
            int listTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listType");
            int listIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listId");
            int songSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // The list is presized to the row count. An empty table yields an empty list, never
            // null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String name;
                if (cursor.isNull(nameIndex)) {
                    name = null;
                } else {
                    name = cursor.getString(nameIndex);
                }
                long playTime = cursor.getLong(playTimeIndex);
                int listType = cursor.getInt(listTypeIndex);
                long listId = cursor.getLong(listIdIndex);
                int songSize = cursor.getInt(songSizeIndex);
                // The constructor takes only five fields, so the id is read separately and applied
                // through setId.
                HistoryPlayListEntity entity = new HistoryPlayListEntity(name, playTime, listType, listId, songSize);
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = Long.valueOf(cursor.getLong(idIndex));
                }
                entity.setId(id);
                list.add(entity);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always closed and the query is
            // always returned to Room's pool.
            cursor.close();
            query.release();
        }
        return list;
    }

}
