package com.tencent.qqmusiccommon.util.playlist;

import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;

/**
 * Plays a player-process play list (its songs, type and key) through MusicPlayUtil.
 */
public final class PlayListUtil {

    private PlayListUtil() {
    }

    public static void play(MusicPlayList playList, int index, int fromId) {
        MusicPlayUtil.play(playList.getListId(), playList.getListKey(), playList.getPlayList(), index, fromId,
                playList.getListName(), 0L);
    }
}
