/*
 * Turns one cursor row into a pair of the row's id and folderid values, for the xdb layer to use
 * wherever query results are mapped through a CursorParser.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;
import android.util.Pair;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class SongIdFolderIdParser implements CursorParser<Pair<Long, Long>> {
    SongIdFolderIdParser() {
    }

    @Override // com.tencent.component.xdb.model.orm.CursorParser
    public Pair<Long, Long> parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[459] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(cursor, this, 37274);
            if (proxyOneArg.isSupported) {
                return (Pair) proxyOneArg.result;
            }
        }
        // Both columns must be in the cursor's projection, because getColumnIndex returns -1 for a
        // missing name and -1 is not a valid column for getLong.
        return new Pair<>(Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))),
                Long.valueOf(cursor.getLong(cursor.getColumnIndex("folderid"))));
    }
}
