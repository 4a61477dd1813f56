/*
 * Runs a prepared fav_album query against a FavAlbumDao_Impl's database and turns each result row
 * into a FavAlbumData, mapping the same seventeen columns as the per-owner read in
 * FavAlbumDao_Impl. Both fields must be set before call, because call reaches the database through
 * FavAlbumDao_Impl.databaseOf and executes the stored query. The finally block releases the query,
 * so one instance supports a single call. If a SwordSwitches bit is set and SwordProxy reports
 * support, the read is skipped and the proxy's list is returned.
 */
package com.tencent.qqmusiccar.v2.db.album;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class FavAlbumQueryCallable implements Callable<List<FavAlbumData>> {
    /**
     * Owner of the database reached through databaseOf; it must be non-null when call runs.
     */
    FavAlbumDao_Impl dao;
    /**
     * Prepared SELECT whose result must contain every column looked up below; it is released after
     * one call.
     */
    RoomSQLiteQuery query;

    @Override // java.util.concurrent.Callable
    @NonNull
    public List<FavAlbumData> call() throws Exception {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[409] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36878);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // No cancellation signal is passed, so this read cannot be cancelled once it has started.
        final Cursor cursor = DBUtil.query(FavAlbumDao_Impl.databaseOf(this.dao), this.query, false, null);
        try {
            // Indices are resolved by name once; a missing column throws before any row is read,
            // so a query that selects fewer columns fails outright.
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
            // The list starts at the row count's capacity, and an empty result yields an empty
            // list.
            final List<FavAlbumData> items = new ArrayList<FavAlbumData>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long tmpId;
                tmpId = cursor.getLong(iId);
                final int tmpDirType;
                tmpDirType = cursor.getInt(iDirType);
                final int tmpAlbumid;
                tmpAlbumid = cursor.getInt(iAlbumid);
                final String tmpAlbummid;
                // SQL NULL in a text column becomes Java null; numeric columns are read directly,
                // without this check.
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
                // Argument order must follow FavAlbumData's constructor; same-typed neighbours
                // such as the long timetag and ordertime would swap silently if reordered.
                _item = new FavAlbumData(tmpId, tmpDirType, tmpAlbumid, tmpAlbummid, tmpAlbumname, tmpSingerid, tmpSingername, tmpUrl, tmpBigpic, tmpSongnum, tmpPubtime, tmpTimetag, tmpOptype, tmpStatus, tmpOrderTime, tmpSort, tmpBeLongUin);
                items.add(_item);
            }
            return items;
        } finally {
            // The cursor is closed before the query is released, and both happen even if mapping
            // throws.
            cursor.close();
            this.query.release();
        }
    }

}
