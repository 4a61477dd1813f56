/*
 * Deletes the mv_folders rows of one uin within one db_tag whose vid is in a given list. Each call
 * builds its SQL with one placeholder per vid, so it compiles a new statement instead of using a
 * shared one. It binds uin at position 1, db_tag at 2 and the vids from 3 on, then executes inside
 * a transaction on the DAO's database. All four fields must be set before call() runs.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import androidx.annotation.NonNull;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

class MVDetailDeleteByUinDbTagAndVidsCallable implements Callable<Unit> {
   String uin;
   int dbTag;
   List vids;
   MVDetailDAO_Impl dao;

   @Override
   @NonNull
   public Unit call() throws Exception {
      // When the switch bit is on and the proxy supports the call, its result is returned and
      // nothing is deleted.
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[406];
         if ((flags >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36853);
            if (proxyResult.isSupported) {
               return (Unit)proxyResult.result;
            }
         }
      }

      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM mv_folders WHERE uin = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND db_tag = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND vid IN (");
      int _inputSize = this.vids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") ");
      String _sql = _stringBuilder.toString();
      SupportSQLiteStatement _stmt = MVDetailDAO_Impl.accessDatabase(this.dao).compileStatement(_sql);
      // A null uin binds NULL; `uin = NULL` is never true, so nothing is deleted then.
      if (this.uin == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, this.uin);
      }

      _stmt.bindLong(2, this.dbTag);
      // Vids start at position 3 after uin and db_tag: with two vids the SQL ends `vid IN (?,?) `
      // and they bind to 3 and 4.
      int _argIndex = 3;
      Iterator vidIterator = this.vids.iterator();

      while(vidIterator.hasNext()) {
         String _item = (String)vidIterator.next();
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, _item);
         }

         ++_argIndex;
      }

      // endTransaction in the finally rolls the delete back when executeUpdateDelete throws before
      // setTransactionSuccessful.
      MVDetailDAO_Impl.accessDatabase(this.dao).beginTransaction();

      Unit unit;
      try {
         _stmt.executeUpdateDelete();
         MVDetailDAO_Impl.accessDatabase(this.dao).setTransactionSuccessful();
         unit = Unit.INSTANCE;
      } finally {
         MVDetailDAO_Impl.accessDatabase(this.dao).endTransaction();
      }

      return unit;
   }
}
