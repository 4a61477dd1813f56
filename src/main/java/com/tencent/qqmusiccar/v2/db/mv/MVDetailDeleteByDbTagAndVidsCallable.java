/*
 * Deletes, within one db_tag, every mv_folders row whose vid is in a given list, whatever its uin.
 * Each call builds its SQL with one placeholder per vid and compiles it on the DAO's database. It
 * binds db_tag at position 1 and the vids from position 2, then runs the delete in its own
 * transaction. The three fields must be set before call() runs.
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

class MVDetailDeleteByDbTagAndVidsCallable implements Callable<Unit> {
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
         if ((flags & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36849);
            if (proxyResult.isSupported) {
               return (Unit)proxyResult.result;
            }
         }
      }

      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM mv_folders WHERE db_tag = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND vid IN (");
      // One placeholder per list element: for three vids the SQL ends in `vid IN (?,?,?) ` and the
      // vids bind to positions 2, 3 and 4.
      int _inputSize = this.vids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") ");
      String _sql = _stringBuilder.toString();
      // The statement is compiled fresh on each call because its placeholder count depends on the
      // list size; it is not taken from a pool.
      SupportSQLiteStatement _stmt = MVDetailDAO_Impl.accessDatabase(this.dao).compileStatement(_sql);
      _stmt.bindLong(1, this.dbTag);
      int _argIndex = 2;
      Iterator vidIterator = this.vids.iterator();

      while(vidIterator.hasNext()) {
         // Each element is cast to String; a null vid binds NULL, which no row's vid can match
         // inside IN.
         String _item = (String)vidIterator.next();
         if (_item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, _item);
         }

         ++_argIndex;
      }

      // The transaction wraps only the execution; binding happens before it, so a failed bind
      // leaves no transaction open.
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
