/*
 * Reads column 0 of the cursor's current row as an Integer, for queries that select a single
 * number.
 */
package com.tencent.qqmusic.innovation.common.xdb;

import android.database.Cursor;

import com.tencent.qqmusic.innovation.common.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class IntegerCursorParser implements CursorParser<Integer> {
    @Override
    public Integer parse(Cursor cursor) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[43] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, this, 78751);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The index is fixed at 0, so the wanted value must be the first selected column. The
        // caller positions the cursor before each call.
        return cursor.getInt(0);
    }

}
