/*
 * Deletes the TrafficEntity row matching the entity's id inside a transaction, through the DAO's
 * deletionAdapter, and returns Unit to fit a Callable<Unit>. The dao and entity fields must be set
 * before call(), which dereferences both. An id with no row deletes nothing and the transaction
 * still commits.
 */
package com.tencent.qqmusiccommon.room.dao;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.TrafficEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

class DeleteTrafficCallable implements Callable<Unit> {
    TrafficDao_Impl dao;
    TrafficEntity entity;

    @Override
    @NonNull
    public Unit call() throws Exception {
        // When bit 1 of switches6[37] is set and SwordProxy reports the call supported, its result
        // is returned and neither the transaction nor the delete runs.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[37] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 56298);
            if (proxyOneArg.isSupported) {
                return (Unit) proxyOneArg.result;
            }
        }
        this.dao.database.beginTransaction();
        try {
            this.dao.deletionAdapter.handle(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
