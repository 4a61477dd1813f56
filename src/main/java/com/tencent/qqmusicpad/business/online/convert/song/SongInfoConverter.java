package com.tencent.qqmusicpad.business.online.convert.song;

import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Turns an online answer's song item (the XML of one item, as SongIdRequest reads it) into the
 * pad's song.
 */
public class SongInfoConverter {

    /** The song, or null without an item. */
    public static SongInfo convert(String songItem) {
        if (songItem == null || songItem.length() == 0) {
            return null;
        }
        return SongInfoQuery.convertToSongInfo(new SongIdRequest(songItem));
    }
}
