/*
 * Base for adapters that hold one writable and one readable SQLiteDatabase, both fetched from
 * DBManager through the application context when the adapter is constructed, and used directly by
 * subclasses through the protected fields.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseDBAdapter implements DBStaticDef {

    protected Context context;
    protected SQLiteDatabase writableDatabase;
    protected SQLiteDatabase readableDatabase;

    public BaseDBAdapter(Context context) {
        this.context = context;
        initDatabases();
    }

    /**
     * Returns at once, leaving both handles null, when the switch bit is set and the proxy
     * supports the call; a null context also leaves both null, so later subclass calls on them
     * would throw.
     */
    private void initDatabases() throws SQLException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[188] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35111).isSupported) {
            return;
        }
        if (writableDatabase == null && context != null) {
            writableDatabase = DBManager.getWritableDatabase(context.getApplicationContext());
        }
        if (readableDatabase == null && context != null) {
            readableDatabase = DBManager.getReadableDatabase(context.getApplicationContext());
        }
    }
}
