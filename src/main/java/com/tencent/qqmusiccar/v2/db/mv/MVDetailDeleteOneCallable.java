/*
 * Performs the single-row delete behind deleteDetail. It binds uin, vid and db_tag into the DAO's
 * shared compiled delete statement, runs it inside a transaction and then hands the statement
 * back.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;

import kotlin.Unit;

class MVDetailDeleteOneCallable implements Callable<Unit> {
   String uin;
   String vid;
   int dbTag;
   MVDetailDAO_Impl dao;

   @Override
   @NonNull
   public Unit call() throws Exception {
      // When the switch bit is on and the proxy supports the call, its result is returned and
      // nothing is deleted.
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[406];
         if ((flags >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36850);
            if (proxyResult.isSupported) {
               return (Unit)proxyResult.result;
            }
         }
      }

      // The statement comes from the DAO's shared pool, and the outer finally must release it even
      // when the transaction fails, or the shared one stays taken.
      SupportSQLiteStatement _stmt = MVDetailDAO_Impl.accessDeleteByUinAndVidAndDbTagStatement(this.dao).acquire();
      // A null uin or vid binds NULL, which equals nothing in SQL, so no row is deleted.
      if (this.uin == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, this.uin);
      }

      if (this.vid == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, this.vid);
      }

      _stmt.bindLong(3, this.dbTag);

      Unit unit;
      try {
         MVDetailDAO_Impl.accessDatabase(this.dao).beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            MVDetailDAO_Impl.accessDatabase(this.dao).setTransactionSuccessful();
            unit = Unit.INSTANCE;
         } finally {
            MVDetailDAO_Impl.accessDatabase(this.dao).endTransaction();
         }
      } finally {
         MVDetailDAO_Impl.accessDeleteByUinAndVidAndDbTagStatement(this.dao).release(_stmt);
      }

      return unit;
   }
}
