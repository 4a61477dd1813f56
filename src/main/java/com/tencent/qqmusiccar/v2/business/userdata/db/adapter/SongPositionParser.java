/*
 * Reads the id and position columns of one cursor row into a
 * RecentPlayFolderAdapter.SongPositionInfo, pairing a song id with its stored position.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class SongPositionParser implements CursorParser<RecentPlayFolderAdapter.SongPositionInfo> {
    @Override
    public RecentPlayFolderAdapter.SongPositionInfo parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        // A set switch bit with a supported SwordProxy result skips the column reads.
        if (switches4 != null && (switches4[454] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
                    cursor, this, 37238);
            if (proxyResult.isSupported) {
                return (RecentPlayFolderAdapter.SongPositionInfo) proxyResult.result;
            }
        }
        // getColumnIndex returns -1 for a missing column, so the query feeding this parser must
        // select both id and position.
        long songId = cursor.getLong(cursor.getColumnIndex("id"));
        long position = cursor.getLong(cursor.getColumnIndex("position"));
        return new RecentPlayFolderAdapter.SongPositionInfo(songId, position);
    }
}
