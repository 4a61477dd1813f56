/*
 * Runs a prepared Room query on the DAO's database and maps at most the first result row into an
 * MVDetailEntity. The query and dao fields must be set before call runs. The query is released in
 * the finally block, so each instance serves one call. Column indexes are resolved by name before
 * the row is read, so the query may list columns in any order as long as all eighteen are present.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;

/**
 * Reads at most one entity from the given query; returns null when no row matches.
 */
class MVDetailQueryOneCallable implements Callable<MVDetailEntity> {
   RoomSQLiteQuery query;
   MVDetailDAO_Impl dao;

   @Override
   @Nullable
   public MVDetailEntity call() throws Exception {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[404];
         // When this switch bit is set and the proxy reports support, its result is returned
         // without touching the database.
         if ((flags >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36838);
            if (proxyResult.isSupported) {
               return (MVDetailEntity)proxyResult.result;
            }
         }
      }

      // The false argument tells DBUtil not to copy the cursor into memory, and the null
      // cancellation signal means the query cannot be cancelled once started.
      Cursor _cursor = DBUtil.query(MVDetailDAO_Impl.accessDatabase(this.dao), this.query, false, null);

      MVDetailEntity entity;
      try {
         // Every lookup throws when the result lacks that column, so a query missing any of these
         // columns fails before moveToFirst is reached.
         int _cursorIndexOfDbTag = CursorUtil.getColumnIndexOrThrow(_cursor, "db_tag");
         int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
         int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
         int _cursorIndexOfMvName = CursorUtil.getColumnIndexOrThrow(_cursor, "mvName");
         int _cursorIndexOfMvPicurl = CursorUtil.getColumnIndexOrThrow(_cursor, "mvPicurl");
         int _cursorIndexOfPlaycount = CursorUtil.getColumnIndexOrThrow(_cursor, "playcount");
         int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
         int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
         int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
         int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfUploaderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderNick");
         int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
         int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
         int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type");
         int _cursorIndexOfItemIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "item_index");
         // Only the first row is read, and any further matches are ignored.
         if (_cursor.moveToFirst()) {
            // Text columns and item_index pass null when the stored value is NULL, while the
            // numeric columns are read directly with getInt or getLong. The argument order must
            // match the entity's primary constructor.
            MVDetailEntity _result = new MVDetailEntity(_cursor.getInt(_cursorIndexOfDbTag), _cursor.isNull(_cursorIndexOfUin) ? null : _cursor.getString(_cursorIndexOfUin), _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid), _cursor.isNull(_cursorIndexOfMvName) ? null : _cursor.getString(_cursorIndexOfMvName), _cursor.isNull(_cursorIndexOfMvPicurl) ? null : _cursor.getString(_cursorIndexOfMvPicurl), _cursor.getLong(_cursorIndexOfPlaycount), _cursor.getLong(_cursorIndexOfPublishDate), _cursor.getLong(_cursorIndexOfSingerId), _cursor.isNull(_cursorIndexOfSingerMid) ? null : _cursor.getString(_cursorIndexOfSingerMid), _cursor.isNull(_cursorIndexOfSingerName) ? null : _cursor.getString(_cursorIndexOfSingerName), _cursor.getInt(_cursorIndexOfStatus), _cursor.getInt(_cursorIndexOfTime), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfUploaderNick) ? null : _cursor.getString(_cursorIndexOfUploaderNick), _cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfIconType), _cursor.isNull(_cursorIndexOfItemIndex) ? null : _cursor.getInt(_cursorIndexOfItemIndex));
            entity = _result;
         } else {
            // An empty result yields null instead of throwing, so callers must handle a missing
            // row.
            entity = null;
         }
      } finally {
         // The cursor and query are released whether or not a row was found or a read threw.
         _cursor.close();
         this.query.release();
      }

      // This is reached only when the try block finished normally; an exception from mapping
      // propagates after the cleanup in finally.
      return entity;
   }
}
