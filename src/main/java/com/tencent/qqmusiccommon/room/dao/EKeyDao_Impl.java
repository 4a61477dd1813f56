/*
 * Room data access for a table mapping audio file paths to ekey strings. The constructor builds
 * three reusable statements: an insert-or-replace adapter, an update adapter that matches on
 * filePath, and a delete-by-path statement. getEKey runs a blocking single-row read. insertEKey
 * and deleteEKey do their writes in a transaction through CoroutinesRoom.execute and return the
 * suspend result. db and the update adapter are package-visible so UpdateEKeyCallable can run
 * updates with them. Each method body except the constructor first checks a SwordSwitches bit and
 * returns SwordProxy's result instead when that call is supported.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EKeyDao_Impl implements EKeyDao {

    /**
     * Package-visible rather than private because UpdateEKeyCallable opens transactions on it
     * directly.
     */
    final RoomDatabase db;
    /**
     * Binds filePath, ekey, then filePath again. The entity's path both sets the column and
     * selects the row, so this adapter can change an ekey but cannot move an entry to a different
     * path.
     */
    final EntityDeletionOrUpdateAdapter<EKeyAndFilePathEntity> deletionOrUpdateAdapter;
    /**
     * Shared delete statement; every acquire must be paired with release so the compiled statement
     * can be reused.
     */
    private final SharedSQLiteStatement deleteByPathStatement;
    private final EntityInsertionAdapter<EKeyAndFilePathEntity> insertionAdapter;

    public EKeyDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // With INSERT OR REPLACE, a row that conflicts on a unique or primary key constraint is
        // replaced rather than making the insert fail.
        this.insertionAdapter = new EntityInsertionAdapter<EKeyAndFilePathEntity>(roomDatabase) {

            @NonNull
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1274] & 1) > 0)) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54993);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                return "INSERT OR REPLACE INTO `audio_file_ekey_table` (`filePath`,`ekey`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull EKeyAndFilePathEntity eKeyAndFilePathEntity) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || ((switches[1274] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, eKeyAndFilePathEntity}, this, 54994).isSupported) {
                    // A null field binds SQL NULL. Positions 1 and 2 follow the column order in
                    // the query string: filePath, then ekey.
                    if (eKeyAndFilePathEntity.getFilePath() == null) {
                        supportSQLiteStatement.bindNull(1);
                    } else {
                        supportSQLiteStatement.bindString(1, eKeyAndFilePathEntity.getFilePath());
                    }
                    if (eKeyAndFilePathEntity.getEkey() == null) {
                        supportSQLiteStatement.bindNull(2);
                    } else {
                        supportSQLiteStatement.bindString(2, eKeyAndFilePathEntity.getEkey());
                    }
                }
            }
        };
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<EKeyAndFilePathEntity>(roomDatabase) {

            @NonNull
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1274] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54997);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // UPDATE OR REPLACE makes SQLite delete a row that would violate a uniqueness
                // constraint instead of aborting the update.
                return "UPDATE OR REPLACE `audio_file_ekey_table` SET `filePath` = ?,`ekey` = ? WHERE `filePath` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull EKeyAndFilePathEntity eKeyAndFilePathEntity) {
                byte[] switches = SwordSwitches.switches5;
                if (switches == null || ((switches[1274] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{supportSQLiteStatement, eKeyAndFilePathEntity}, this, 54998).isSupported) {
                    if (eKeyAndFilePathEntity.getFilePath() == null) {
                        supportSQLiteStatement.bindNull(1);
                    } else {
                        supportSQLiteStatement.bindString(1, eKeyAndFilePathEntity.getFilePath());
                    }
                    if (eKeyAndFilePathEntity.getEkey() == null) {
                        supportSQLiteStatement.bindNull(2);
                    } else {
                        supportSQLiteStatement.bindString(2, eKeyAndFilePathEntity.getEkey());
                    }
                    // Third placeholder feeds the WHERE clause. An entity with a null path binds
                    // NULL there, and since filePath = NULL is never true in SQL, no row is
                    // updated.
                    if (eKeyAndFilePathEntity.getFilePath() == null) {
                        supportSQLiteStatement.bindNull(3);
                    } else {
                        supportSQLiteStatement.bindString(3, eKeyAndFilePathEntity.getFilePath());
                    }
                }
            }
        };
        this.deleteByPathStatement = new SharedSQLiteStatement(roomDatabase) {

            @NonNull
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1275] >> 3) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55004);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                // Removes the rows whose path equals the bound value; a bound NULL removes
                // nothing, because = NULL never matches.
                return "DELETE from audio_file_ekey_table WHERE filePath = ?";
            }
        };
    }

    /**
     * Lists the type converters this DAO depends on; it has none, so the list is empty unless the
     * proxy supplies one.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1280] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 55048);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        return Collections.emptyList();
    }

    @Override // com.tencent.qqmusiccommon.room.dao.EKeyDao
    public String getEKey(String str) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1279] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 55040);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Pooled query with one placeholder; it is released in the finally block together with the
        // cursor.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT ekey from audio_file_ekey_table WHERE filePath = ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        // Room throws here if a suspending transaction is active, which keeps this blocking read
        // out of coroutine transactions.
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Only the first row is read. No matching row and a stored NULL ekey both yield null,
            // so callers cannot tell an unknown path from an empty key.
            return cursor.moveToFirst() ? cursor.isNull(0) ? null : cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.tencent.qqmusiccommon.room.dao.EKeyDao
    public Object deleteEKey(final String str, Continuation<? super Unit> continuation) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1279] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, continuation}, this, 55039);
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result;
            }
        }
        // true runs the callable in a transaction context. The returned Object is either the
        // finished result or the coroutine suspension marker, as for any suspend function called
        // from Java.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {

            @NonNull
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1277] & 1) > 0)) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55017);
                    if (proxyOneArg.isSupported) {
                        return (Unit) proxyOneArg.result;
                    }
                }
                // The path is bound before the transaction opens. The outer finally returns the
                // statement to the shared pool even if the delete throws.
                SupportSQLiteStatement statement = EKeyDao_Impl.this.deleteByPathStatement.acquire();
                String filePath = str;
                if (filePath == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, filePath);
                }
                try {
                    EKeyDao_Impl.this.db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Marked successful only after the delete returns; if it throws,
                        // endTransaction rolls the change back.
                        EKeyDao_Impl.this.db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        EKeyDao_Impl.this.db.endTransaction();
                    }
                } finally {
                    EKeyDao_Impl.this.deleteByPathStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override // com.tencent.qqmusiccommon.room.dao.EKeyDao
    public Object insertEKey(final EKeyAndFilePathEntity eKeyAndFilePathEntity, Continuation<? super Unit> continuation) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1279] & 1) > 0)) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{eKeyAndFilePathEntity, continuation}, this, 55033);
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result;
            }
        }
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {

            @NonNull
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                byte[] switches = SwordSwitches.switches5;
                if (switches != null && ((switches[1275] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55005);
                    if (proxyOneArg.isSupported) {
                        return (Unit) proxyOneArg.result;
                    }
                }
                EKeyDao_Impl.this.db.beginTransaction();
                try {
                    // Runs the insert-or-replace from insertionAdapter. A throw skips
                    // setTransactionSuccessful, so the transaction ends without committing.
                    EKeyDao_Impl.this.insertionAdapter.insert(eKeyAndFilePathEntity);
                    EKeyDao_Impl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EKeyDao_Impl.this.db.endTransaction();
                }
            }
        }, continuation);
    }
}
