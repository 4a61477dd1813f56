/*
 * Runs a prepared Room query against the DAO's database and turns every cursor row into an
 * MVDetailEntity, collecting them in a list. The query and dao fields must be set before call
 * runs. The query is released in the finally block, so each instance serves a single call. Column
 * indexes are looked up once before the loop and reused for every row. Nullable text columns and
 * item_index are checked with isNull, so a stored NULL reaches the entity as null.
 */
package com.tencent.qqmusiccar.v2.db.mv;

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

/**
 * Runs the given query and maps each row to an entity, in the order the cursor returns them.
 */
class MVDetailQueryListCallable implements Callable<List<MVDetailEntity>> {
   RoomSQLiteQuery query;
   MVDetailDAO_Impl dao;

   @Override
   @NonNull
   public List<MVDetailEntity> call() throws Exception {
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[405];
         // When this switch bit is set and the proxy reports support, its result is returned and
         // no query is run.
         if ((flags >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36846);
            if (proxyResult.isSupported) {
               return (List<MVDetailEntity>)proxyResult.result;
            }
         }
      }

      // Columns are resolved by name, so the query's column order does not matter.
      Cursor _cursor = DBUtil.query(MVDetailDAO_Impl.accessDatabase(this.dao), this.query, false, null);

      List<MVDetailEntity> details;
      try {
         // Each lookup throws if the result lacks that column, so a query that selects only some
         // mv_folders columns fails here before any row is read.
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
         // Pre-sized from the row count; with no rows this returns an empty list rather than null.
         List<MVDetailEntity> _result = new ArrayList<>(_cursor.getCount());

         MVDetailEntity _item;
         // The cursor starts before the first row, so this loop visits each row once and stops
         // after the last; a cursor with no rows leaves the list empty.
         while(_cursor.moveToNext()) {
            // Arguments follow the entity's primary constructor order, from db_tag through
            // item_index, so reordering the entity's properties means reordering this call.
            _item = new MVDetailEntity(_cursor.getInt(_cursorIndexOfDbTag), _cursor.isNull(_cursorIndexOfUin) ? null : _cursor.getString(_cursorIndexOfUin), _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid), _cursor.isNull(_cursorIndexOfMvName) ? null : _cursor.getString(_cursorIndexOfMvName), _cursor.isNull(_cursorIndexOfMvPicurl) ? null : _cursor.getString(_cursorIndexOfMvPicurl), _cursor.getLong(_cursorIndexOfPlaycount), _cursor.getLong(_cursorIndexOfPublishDate), _cursor.getLong(_cursorIndexOfSingerId), _cursor.isNull(_cursorIndexOfSingerMid) ? null : _cursor.getString(_cursorIndexOfSingerMid), _cursor.isNull(_cursorIndexOfSingerName) ? null : _cursor.getString(_cursorIndexOfSingerName), _cursor.getInt(_cursorIndexOfStatus), _cursor.getInt(_cursorIndexOfTime), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfUploaderNick) ? null : _cursor.getString(_cursorIndexOfUploaderNick), _cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfIconType), _cursor.isNull(_cursorIndexOfItemIndex) ? null : _cursor.getInt(_cursorIndexOfItemIndex));
            _result.add(_item);
         }

         // The list is assigned only on the success path; if mapping a row throws, the exception
         // propagates after the finally block has run.
         details = _result;
      } finally {
         // The query is released only after the cursor has closed.
         _cursor.close();
         // Releasing hands the query back to Room's shared pool, so the field must not be reused
         // after call returns.
         this.query.release();
      }

      return details;
   }
}
