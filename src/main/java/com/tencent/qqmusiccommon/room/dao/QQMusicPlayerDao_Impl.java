/*
 * Stores player state rows in the PlayerStateEntity table with blocking calls. insertPlayerState
 * writes one row with insert-or-replace, getPlayerStates reads every row back into entities, and
 * clearPlayerStates deletes them all. The insert adapter and delete statement are built once in
 * the constructor and reused. Each of the three entry points asserts that no suspending
 * transaction is active before touching the database, and both writes run inside a transaction
 * that commits only if the statement completes.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import com.tencent.qqmusiccommon.room.entity.PlayerStateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QQMusicPlayerDao_Impl implements QQMusicPlayerDao {

    private final RoomDatabase db;
    private final SharedSQLiteStatement deleteAllStatement;
    private final EntityInsertionAdapter<PlayerStateEntity> insertionAdapter;

    public QQMusicPlayerDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // INSERT OR REPLACE: a row that conflicts on a unique or primary key constraint, such as
        // an existing id, is overwritten rather than making the insert fail.
        this.insertionAdapter = new EntityInsertionAdapter<PlayerStateEntity>(roomDatabase) {

            @NonNull
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1281] & 1) > 0)) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55049);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                return "INSERT OR REPLACE INTO `PlayerStateEntity` (`playSongId`,`playMode`,`shuffleList`,`playListType`,`playListTypeId`,`id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull PlayerStateEntity playerStateEntity) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || ((switches[1281] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, playerStateEntity}, this, 55050).isSupported) {
                    // Six placeholders in the column order of the query: song id, mode, shuffle
                    // list, list type, list type id, then row id. The int values are widened to
                    // long for binding.
                    supportSQLiteStatement.bindLong(1, playerStateEntity.getPlaySongId());
                    supportSQLiteStatement.bindLong(2, (long) playerStateEntity.getPlayMode());
                    // Only shuffleList and the row id are checked for null; the other four values
                    // are always bound as numbers.
                    if (playerStateEntity.getShuffleList() == null) {
                        supportSQLiteStatement.bindNull(3);
                    } else {
                        supportSQLiteStatement.bindString(3, playerStateEntity.getShuffleList());
                    }
                    supportSQLiteStatement.bindLong(4, (long) playerStateEntity.getPlayListType());
                    supportSQLiteStatement.bindLong(5, playerStateEntity.getPlayListTypeId());
                    if (playerStateEntity.getRowId() == null) {
                        supportSQLiteStatement.bindNull(6);
                    } else {
                        supportSQLiteStatement.bindLong(6, playerStateEntity.getRowId().longValue());
                    }
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {

            @NonNull
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1281] >> 7) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55056);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // No WHERE clause, so every stored player state is removed.
                return "DELETE FROM PlayerStateEntity";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1285] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 55083);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        return Collections.emptyList();
    }

    @Override // com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao
    public void clearPlayerStates() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1282] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 55062).isSupported) {
            // The blocking delete is refused while a suspending transaction is active.
            this.db.assertNotSuspendingTransaction();
            // Acquired before the transaction and released in the outer finally, so the statement
            // returns to the shared pool whether or not the delete succeeds.
            SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
            try {
                this.db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    this.db.setTransactionSuccessful();
                } finally {
                    this.db.endTransaction();
                }
            } finally {
                this.deleteAllStatement.release(statement);
            }
        }
    }

    @Override // com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao
    public List<PlayerStateEntity> getPlayerStates() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1283] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55066);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        // Zero bind arguments. Because it selects all columns, the indexes below are looked up by
        // name rather than assumed from position.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayerStateEntity", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // getColumnIndexOrThrow makes a table lacking any of these columns fail here with an
            // exception instead of reading the wrong field.
            int playSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playSongId");
            int playModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playMode");
            int shuffleListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shuffleList");
            int playListTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playListType");
            int playListTypeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playListTypeId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Sized to the row count up front. An empty table yields an empty list, never null.
            ArrayList<PlayerStateEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The entity constructor takes five columns and the id is set afterwards. A NULL
                // id stays null instead of turning into 0, which getLong would return.
                PlayerStateEntity playerStateEntity = new PlayerStateEntity(cursor.getLong(playSongIdIndex), cursor.getInt(playModeIndex), cursor.isNull(shuffleListIndex) ? null : cursor.getString(shuffleListIndex), cursor.getInt(playListTypeIndex), cursor.getLong(playListTypeIdIndex));
                playerStateEntity.setRowId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
                arrayList.add(playerStateEntity);
            }
            // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao
    public void insertPlayerState(PlayerStateEntity playerStateEntity) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[1282] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(playerStateEntity, this, 55059).isSupported) {
            this.db.assertNotSuspendingTransaction();
            // One row per call in its own transaction; if insert throws, setTransactionSuccessful
            // is skipped and the row is rolled back.
            this.db.beginTransaction();
            try {
                this.insertionAdapter.insert(playerStateEntity);
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
    }
}
