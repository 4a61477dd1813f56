/*
 * Deletes the recent_song row that matches one songIdKey and uin. It reuses the owning DAO's
 * shared delete statement and runs it in a transaction on that DAO's database. All three fields
 * must be set before call(), which binds songIdKey first and uin second, commits only if the
 * delete ran, and releases the statement in its finally. A set bit in SwordSwitches.switches1 lets
 * SwordProxy supply the result instead.
 */
package com.tencent.qqmusic.common.db.room.dao;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;

import kotlin.Unit;

class DeleteRecentSongByKeyCallable implements Callable<Unit> {
    String uin;
    long songIdKey;
    RecentSongDao_Impl owner;

    @Override
    @NonNull
    public Unit call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2277);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        final SupportSQLiteStatement _stmt = RecentSongDao_Impl.getDeleteByKeyStatement(owner).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, songIdKey);
        _argIndex = 2;
        // A null uin is bound as SQL NULL, and because uin = NULL is never true in SQL, nothing is
        // deleted.
        if (uin == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uin);
        }
        try {
            RecentSongDao_Impl.getDatabase(owner).beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                RecentSongDao_Impl.getDatabase(owner).setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                RecentSongDao_Impl.getDatabase(owner).endTransaction();
            }
        } finally {
            RecentSongDao_Impl.getDeleteByKeyStatement(owner).release(_stmt);
        }
    }
}
