/*
 * Implements FavAlbumDao for the fav_album table on a Room database: a replace-on-conflict batch
 * insert, a full clear, a two-parameter delete and a per-owner select. The constructor builds one
 * insertion adapter and two shared delete statements, all tied to the same database. The
 * suspending methods hand a Callable to CoroutinesRoom.execute, which runs it and resumes the
 * continuation with its result. Writes use an explicit begin, mark-successful, end transaction,
 * and shared statements are acquired and released around each use. Each method and SQL hook except
 * databaseOf first tests a bit of SwordSwitches.switches4; when the bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned instead of running the body.
 */
package com.tencent.qqmusiccar.v2.db.album;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FavAlbumDao_Impl implements FavAlbumDao {
    /**
     * Single database that every statement, query and transaction runs against; the query callable
     * reaches it through databaseOf.
     */
    private final RoomDatabase database;

    /**
     * Writes FavAlbumData rows with INSERT OR REPLACE, so a row whose key clashes with an existing
     * one replaces it instead of failing the batch.
     */
    private final EntityInsertionAdapter<FavAlbumData> insertionAdapter;

    /**
     * Reusable compiled DELETE with no WHERE clause, used by deleteAll to empty the table.
     */
    private final SharedSQLiteStatement clearStatement;

    /**
     * Reusable compiled DELETE with two positional parameters, which deleteByUinAndDirType binds
     * before each execution.
     */
    private final SharedSQLiteStatement deleteStatement;

    public FavAlbumDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavAlbumData>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // When the bit is set and the proxy supports the call, the proxy's string replaces
                // the SQL below.
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[409] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36876);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is
                // inserted with a NULL id rather than 0, while an id of 7 stays 7. The 17
                // placeholders are filled in column order by bind.
                return "INSERT OR REPLACE INTO `fav_album` (`id`,`dirType`,`albumid`,`albummid`,`albumname`,`singerid`,`singername`,`url`,`bigpic`,`songnum`,`pubtime`,`timetag`,`optype`,`status`,`ordertime`,`sort`,`beLongUin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final FavAlbumData value) {
                byte[] switches4 = SwordSwitches.switches4;
                // Returning early here leaves the statement unbound, because the proxy has taken
                // over binding.
                if (switches4 != null && (switches4[409] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{statement, value}, this, 36877).isSupported) {
                    return;
                }
                // Parameter indices are 1-based and must follow the column order in createQuery;
                // index 1 is the id that nullif checks.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getDirType());
                statement.bindLong(3, value.getAlbumId());
                // Nullable text fields go through bindNull because bindString does not accept
                // null; columns 5, 7, 8 and 9 repeat this pattern.
                if (value.getAlbumMid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAlbumMid());
                }
                if (value.getAlbumName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getAlbumName());
                }
                statement.bindLong(6, value.getSingerId());
                if (value.getSingerName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getSingerName());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getUrl());
                }
                if (value.getBigPic() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getBigPic());
                }
                // The remaining numeric fields are all bound with bindLong, including int-valued
                // ones, and SQLite stores them as integers either way.
                statement.bindLong(10, value.getSongNum());
                statement.bindLong(11, value.getPublishTime());
                statement.bindLong(12, value.getTimeTag());
                statement.bindLong(13, value.getOpType());
                statement.bindLong(14, value.getStatus());
                statement.bindLong(15, value.getOrderTime());
                statement.bindLong(16, value.getSort());
                statement.bindLong(17, value.getBeLongUin());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[410] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36887);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "DELETE FROM fav_album";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[411] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36889);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "Delete FROM fav_album where beLongUin = ? and albumid = ?";
            }
        };
    }

    // Gives the separately compiled query callable access to the database.
    static RoomDatabase databaseOf(FavAlbumDao_Impl dao) {
        return dao.database;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Unless the proxy supplies a list, this reports that the DAO needs no type converters.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[410] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 36885);
            if (result.isSupported) {
                return (List<Class<?>>) result.result;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Suspends while the whole fav_album table is cleared. The true flag makes CoroutinesRoom run
     * the callable in a transaction context. The returned Object is either Unit or the coroutine
     * suspension marker.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[410] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(continuation, this, 36881);
            if (result.isSupported) {
                return result.result;
            }
        }
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[409] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36875);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                }
                // The statement is acquired before the transaction and released in the outer
                // finally, so it goes back for reuse even if executeUpdateDelete or the
                // transaction throws.
                final SupportSQLiteStatement statement = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Without this mark, endTransaction rolls back and the delete is
                        // discarded.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Returns every row whose beLongUin equals uin, in whatever order SQLite yields them, since
     * the query has no ORDER BY; an owner with no rows gets an empty list.
     */
    @Override
    public Object getAlbumsByUin(final long uin, final Continuation<? super List<FavAlbumData>> continuation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[410] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uin, continuation}, this, 36883);
            if (result.isSupported) {
                return result.result;
            }
        }
        // The query object is acquired here and released in the callable's finally, so it serves
        // exactly one execution.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fav_album where  beLongUin = ?", 1);
        query.bindLong(1, uin);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read; the signal handed to execute lets
        // cancelling the coroutine cancel the work.
        return CoroutinesRoom.execute(database, false, signal, new Callable<List<FavAlbumData>>() {
            @Override
            @NonNull
            public List<FavAlbumData> call() throws Exception {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[409] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36879);
                    if (result.isSupported) {
                        return (List<FavAlbumData>) result.result;
                    }
                }
                // Column indices are resolved by name once, before the loop; getColumnIndexOrThrow
                // throws if a column is absent, so a mismatched table fails before any row is
                // mapped.
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int iId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int iDirType = CursorUtil.getColumnIndexOrThrow(cursor, "dirType");
                    final int iAlbumid = CursorUtil.getColumnIndexOrThrow(cursor, "albumid");
                    final int iAlbummid = CursorUtil.getColumnIndexOrThrow(cursor, "albummid");
                    final int iAlbumname = CursorUtil.getColumnIndexOrThrow(cursor, "albumname");
                    final int iSingerid = CursorUtil.getColumnIndexOrThrow(cursor, "singerid");
                    final int iSingername = CursorUtil.getColumnIndexOrThrow(cursor, "singername");
                    final int iUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    final int iBigpic = CursorUtil.getColumnIndexOrThrow(cursor, "bigpic");
                    final int iSongnum = CursorUtil.getColumnIndexOrThrow(cursor, "songnum");
                    final int iPubtime = CursorUtil.getColumnIndexOrThrow(cursor, "pubtime");
                    final int iTimetag = CursorUtil.getColumnIndexOrThrow(cursor, "timetag");
                    final int iOptype = CursorUtil.getColumnIndexOrThrow(cursor, "optype");
                    final int iStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    final int iOrderTime = CursorUtil.getColumnIndexOrThrow(cursor, "ordertime");
                    final int iSort = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                    final int iBeLongUin = CursorUtil.getColumnIndexOrThrow(cursor, "beLongUin");
                    // The list is presized to the row count, and an empty result gives an empty
                    // list, not null.
                    final List<FavAlbumData> items = new ArrayList<FavAlbumData>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long tmpId;
                        tmpId = cursor.getLong(iId);
                        final int tmpDirType;
                        tmpDirType = cursor.getInt(iDirType);
                        final int tmpAlbumid;
                        tmpAlbumid = cursor.getInt(iAlbumid);
                        final String tmpAlbummid;
                        // Text columns are checked with isNull first so that a SQL NULL becomes a
                        // Java null; numeric columns are read without such a check.
                        if (cursor.isNull(iAlbummid)) {
                            tmpAlbummid = null;
                        } else {
                            tmpAlbummid = cursor.getString(iAlbummid);
                        }
                        final String tmpAlbumname;
                        if (cursor.isNull(iAlbumname)) {
                            tmpAlbumname = null;
                        } else {
                            tmpAlbumname = cursor.getString(iAlbumname);
                        }
                        final int tmpSingerid;
                        tmpSingerid = cursor.getInt(iSingerid);
                        final String tmpSingername;
                        if (cursor.isNull(iSingername)) {
                            tmpSingername = null;
                        } else {
                            tmpSingername = cursor.getString(iSingername);
                        }
                        final String tmpUrl;
                        if (cursor.isNull(iUrl)) {
                            tmpUrl = null;
                        } else {
                            tmpUrl = cursor.getString(iUrl);
                        }
                        final String tmpBigpic;
                        if (cursor.isNull(iBigpic)) {
                            tmpBigpic = null;
                        } else {
                            tmpBigpic = cursor.getString(iBigpic);
                        }
                        final int tmpSongnum;
                        tmpSongnum = cursor.getInt(iSongnum);
                        final int tmpPubtime;
                        tmpPubtime = cursor.getInt(iPubtime);
                        final long tmpTimetag;
                        tmpTimetag = cursor.getLong(iTimetag);
                        final int tmpOptype;
                        tmpOptype = cursor.getInt(iOptype);
                        final int tmpStatus;
                        tmpStatus = cursor.getInt(iStatus);
                        final long tmpOrderTime;
                        tmpOrderTime = cursor.getLong(iOrderTime);
                        final int tmpSort;
                        tmpSort = cursor.getInt(iSort);
                        final long tmpBeLongUin;
                        tmpBeLongUin = cursor.getLong(iBeLongUin);
                        final FavAlbumData _item;
                        // Arguments must follow FavAlbumData's constructor order; swapping two
                        // same-typed fields would still compile but would store the data in the
                        // wrong fields.
                        _item = new FavAlbumData(tmpId, tmpDirType, tmpAlbumid, tmpAlbummid, tmpAlbumname, tmpSingerid, tmpSingername, tmpUrl, tmpBigpic, tmpSongnum, tmpPubtime, tmpTimetag, tmpOptype, tmpStatus, tmpOrderTime, tmpSort, tmpBeLongUin);
                        items.add(_item);
                    }
                    return items;
                } finally {
                    // The cursor is closed and the query released even when mapping throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the shared two-parameter delete in a transaction, with uin bound to placeholder 1 and
     * dirType to placeholder 2.
     */
    @Override
    public Object deleteByUinAndDirType(final long uin, final int dirType,
            final Continuation<? super Unit> continuation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[410] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uin, dirType, continuation}, this, 36882);
            if (result.isSupported) {
                return result.result;
            }
        }
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[410] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36888);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                }
                final SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, uin);
                statement.bindLong(2, dirType);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing in finally returns the shared statement even when the delete or
                    // the commit fails.
                    deleteStatement.release(statement);
                }
            }
        },  continuation);
    }

    /**
     * Inserts the whole list in one transaction, so if any insert throws, none of the rows are
     * kept; an empty list commits a transaction that writes nothing.
     */
    @Override
    public Object insertAll(final List<FavAlbumData> favAlbums, final Continuation<? super Unit> continuation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[409] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{favAlbums, continuation}, this, 36880);
            if (result.isSupported) {
                return result.result;
            }
        }
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[410] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36886);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                }
                database.beginTransaction();
                try {
                    // The adapter binds each element and runs the REPLACE statement once per
                    // element.
                    insertionAdapter.insert(favAlbums);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
