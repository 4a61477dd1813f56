/*
 * Maps a cursor row to its id column as a Long, unless the switch bit and SwordProxy supply the
 * value. The query must select a column named id: getColumnIndex gives -1 for a missing one, which
 * getLong does not accept.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class UserIdParser22 implements CursorParser<Long> {
    UserIdParser22() {
    }

    @Override // com.tencent.component.xdb.model.orm.CursorParser
    public Long parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[459] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cursor, this, 37275);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return Long.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
    }
}
