/*
 * Passes the search page's play request unchanged to MusicPlayUtil.playSongs, which hands the
 * songs to the app's player.
 */
package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * The pad search page's play call (MusicPlayUtil's).
 */
public final class PlayHelper {

    private PlayHelper() {
    }

    public static void playSongs(int listType, long listId, List<SongInfo> songs, int index, int fromId) {
        MusicPlayUtil.playSongs(listType, listId, songs, index, fromId);
    }
}
