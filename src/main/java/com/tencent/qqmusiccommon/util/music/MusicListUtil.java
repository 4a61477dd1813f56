package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/** Helpers for a list of songs a page shows. */
public class MusicListUtil {

    /**
     * Marks the songs from index start onward with where they are played from: the list's type and
     * its id (as the song's from information).
     */
    public static void setFromInfo(int fromType, long fromId, List<SongInfo> songs, int start) {
        if (songs == null) {
            return;
        }
        for (int i = Math.max(start, 0); i < songs.size(); i++) {
            SongInfo song = songs.get(i);
            if (song != null) {
                song.setFromType(fromType);
                song.setFromInfo(String.valueOf(fromId));
            }
        }
    }
}
