/*
 * Updates one ekey row inside a transaction on the given EKeyDao_Impl's database, using that DAO's
 * update adapter, which matches the row by the entity's own filePath. Both fields must be set
 * before call runs. If the switch bit is set and SwordProxy supports the call, its result is
 * returned instead.
 */
package com.tencent.qqmusiccommon.room.dao;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

class UpdateEKeyCallable implements Callable<Unit> {
    EKeyAndFilePathEntity entity;
    EKeyDao_Impl dao;

    @NonNull
    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1276] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55014);
            if (proxyOneArg.isSupported) {
                return (Unit) proxyOneArg.result;
            }
        }
        this.dao.db.beginTransaction();
        try {
            // handle runs the UPDATE OR REPLACE. If it throws, the transaction is never marked
            // successful, so endTransaction rolls it back.
            this.dao.deletionOrUpdateAdapter.handle(this.entity);
            this.dao.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
