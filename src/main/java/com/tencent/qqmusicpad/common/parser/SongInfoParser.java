package com.tencent.qqmusicpad.common.parser;

import android.database.Cursor;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;

/**
 * Reads the song at a song-table cursor's current row (its id and type, and the other columns
 * the query holds) as a player song.
 */
public class SongInfoParser {

    public static SongInfo parseSongInfo(Cursor cursor) {
        BasicSongPro pro = BasicSongPro.fromCursor(cursor);
        return new SongInfo(pro.getId(), pro.getType(), pro);
    }
}
