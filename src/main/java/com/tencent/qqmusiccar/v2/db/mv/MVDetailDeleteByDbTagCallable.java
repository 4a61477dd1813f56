/*
 * Binds the stored tag to a pooled delete statement taken from the DAO, runs it inside a
 * transaction on the DAO's database, and then returns the statement to its pool. The dbTag and dao
 * fields must be set before call runs. The transaction commits only when the delete finishes
 * without throwing.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every row carrying one db_tag, for all users.
 */
class MVDetailDeleteByDbTagCallable implements Callable<Unit> {
   int dbTag;
   MVDetailDAO_Impl dao;

   @Override
   @NonNull
   public Unit call() throws Exception {
      byte[] switches = SwordSwitches.switches4;
      int flags;
      if (switches != null) {
         flags = switches[404];
         // When this switch bit is set and the proxy reports support, its result is returned and
         // the database is not touched.
         if ((flags >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36839);
            if (proxyResult.isSupported) {
               return (Unit)proxyResult.result;
            }
         }
      }

      // The pooled statement is released in the outer finally only after the transaction has ended
      // or rolled back.
      SupportSQLiteStatement _stmt = MVDetailDAO_Impl.accessDeleteByDbTagStatement(this.dao).acquire();
      _stmt.bindLong(1, this.dbTag);

      Unit unit;
      try {
         MVDetailDAO_Impl.accessDatabase(this.dao).beginTransaction();

         try {
            // The affected row count is discarded, so deleting zero rows still commits and returns
            // Unit.
            _stmt.executeUpdateDelete();
            MVDetailDAO_Impl.accessDatabase(this.dao).setTransactionSuccessful();
            unit = Unit.INSTANCE;
         } finally {
            MVDetailDAO_Impl.accessDatabase(this.dao).endTransaction();
         }
      } finally {
         MVDetailDAO_Impl.accessDeleteByDbTagStatement(this.dao).release(_stmt);
      }

      return unit;
   }
}
