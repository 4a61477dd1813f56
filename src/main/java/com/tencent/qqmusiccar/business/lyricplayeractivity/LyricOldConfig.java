package com.tencent.qqmusiccar.business.lyricplayeractivity;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.storage.store.FilePath;

/**
 * Where earlier versions kept a song's lyric files: the older lyric folder ("lyric"), named as
 * {@link LyricConfig} names them; the line lyric by the song and singer names alone.
 */
public class LyricOldConfig {

    private static String oldLyricDir() {
        return new FilePath(UtilContext.getApp(), "lyric", true, false, null).getPath();
    }

    public static String getTransPath(String songName, String singerName, String albumName) {
        return oldLyricDir() + LyricConfig.nameOf(songName, singerName, albumName) + ".trans";
    }

    public static String getRomaPath(String songName, String singerName, String albumName) {
        return oldLyricDir() + LyricConfig.nameOf(songName, singerName, albumName) + ".roma";
    }

    public static String getQrcPath(String songName, String singerName, String albumName) {
        return oldLyricDir() + LyricConfig.nameOf(songName, singerName, albumName) + ".qrc";
    }

    public static String getLrcPath(String songName, String singerName) {
        return oldLyricDir() + LyricConfig.nameOf(songName, singerName, null) + ".lrc";
    }
}
