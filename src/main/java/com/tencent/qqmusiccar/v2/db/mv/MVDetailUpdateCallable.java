/*
 * Updates one stored MV entry inside a transaction through the DAO's update adapter. It rewrites
 * the row that already has the entity's uin, vid and db_tag; if no row has that key, nothing
 * changes and no row is inserted.
 */
package com.tencent.qqmusiccar.v2.db.mv;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;

import kotlin.Unit;

class MVDetailUpdateCallable implements Callable<Unit> {
   MVDetailEntity entity;
   MVDetailDAO_Impl dao;

   @Override
   @NonNull
   public Unit call() throws Exception {
      // When the switch bit is on and the proxy supports the call, its result is returned and the
      // update is skipped.
      byte[] switches = SwordSwitches.switches4;
      if (switches != null) {
         byte flags = switches[404];
         if ((flags >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36840);
            if (proxyResult.isSupported) {
               return (Unit)proxyResult.result;
            }
         }
      }

      MVDetailDAO_Impl.accessDatabase(this.dao).beginTransaction();

      Unit unit;
      try {
         // handle binds the entity and runs the UPDATE; the count of rows it changed is not used
         // here.
         MVDetailDAO_Impl.accessUpdateAdapter(this.dao).handle(this.entity);
         MVDetailDAO_Impl.accessDatabase(this.dao).setTransactionSuccessful();
         unit = Unit.INSTANCE;
      } finally {
         MVDetailDAO_Impl.accessDatabase(this.dao).endTransaction();
      }

      return unit;
   }
}
