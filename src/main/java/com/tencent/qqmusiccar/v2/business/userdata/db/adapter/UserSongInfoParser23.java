/*
 * Maps a cursor row to an SDK SongInfo with BaseSongTable.transSdkSong and then copies the trace
 * column onto it, unless the switch bit and SwordProxy supply the result. A null from transSdkSong
 * is returned as is, without reading trace.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.common.db.table.music.BaseSongTable;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class UserSongInfoParser23 implements CursorParser<SongInfo> {
    UserSongInfoParser23() {
    }

    @Override // com.tencent.component.xdb.model.orm.CursorParser
    public SongInfo parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[454] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cursor, this, 37240);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        SongInfo songInfo = BaseSongTable.transSdkSong(cursor);
        if (songInfo != null) {
            // The query must include a trace column; getColumnIndex returns -1 for a missing one.
            songInfo.setTrace(cursor.getString(cursor.getColumnIndex("trace")));
        }
        return songInfo;
    }
}
