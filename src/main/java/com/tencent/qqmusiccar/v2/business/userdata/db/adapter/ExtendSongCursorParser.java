/*
 * Turns one cursor row of a song-table query into an ExtendSongPro; SongDBAdapter.getExtendSong
 * hands it to queryOne.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.database.Cursor;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.ExtendSongPro;

class ExtendSongCursorParser implements CursorParser<ExtendSongPro> {
    @Override
    public ExtendSongPro parse(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        // When this bit of SwordSwitches.switches4 is set and SwordProxy reports the call
        // supported, the proxy's result replaces the normal parse.
        if (switches4 != null && (switches4[459] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cursor,
                    this, 37279);
            if (proxyResult.isSupported) {
                return (ExtendSongPro) proxyResult.result;
            }
        }
        // Otherwise ExtendSongPro.fromCursor reads the row.
        return ExtendSongPro.fromCursor(cursor);
    }
}
