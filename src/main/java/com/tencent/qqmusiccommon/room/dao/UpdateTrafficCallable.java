/*
 * Updates the TrafficEntity row matched by the entity's id inside a transaction, through the DAO's
 * updateAdapter, and returns Unit. dao and entity must be set before call(). An id with no row
 * changes nothing and the transaction still commits.
 */
package com.tencent.qqmusiccommon.room.dao;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.TrafficEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

class UpdateTrafficCallable implements Callable<Unit> {
    TrafficDao_Impl dao;
    TrafficEntity entity;

    @Override
    @NonNull
    public Unit call() throws Exception {
        // Bit 4 of switches6[37] with a supported proxy result returns that result and skips both
        // the transaction and the update.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (((switches[37] >> 4) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56301);
            if (proxyOneArg.isSupported) {
                return (Unit) proxyOneArg.result;
            }
        }
        this.dao.database.beginTransaction();
        try {
            this.dao.updateAdapter.handle(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
