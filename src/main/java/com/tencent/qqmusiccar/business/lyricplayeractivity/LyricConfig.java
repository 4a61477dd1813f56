package com.tencent.qqmusiccar.business.lyricplayeractivity;

import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.storage.store.FilePath;

/**
 * Where the lyric files of a song are kept: the lyric folder ("qrc") holds the loaded lyric,
 * its translation and its romanization under a name made of the song, singer and album names;
 * lyric files a user puts beside the app are looked for by the song file's name in the lyric
 * folders the app keeps.
 */
public class LyricConfig {

    /** File name of a song's lyric files: "song - singer - album" (path separators taken out). */
    static String nameOf(String songName, String singerName, String albumName) {
        StringBuilder sb = new StringBuilder();
        sb.append(songName == null ? "" : songName);
        sb.append(" - ").append(singerName == null ? "" : singerName);
        if (albumName != null && albumName.length() > 0) {
            sb.append(" - ").append(albumName);
        }
        return sb.toString().replace('/', '_').replace('\\', '_');
    }

    private static String lyricDir() {
        return NewFilePathConfig.INSTANCE.getLyricNewPath().getPath();
    }

    /** The lyric file: ".qrc" for the word-timed lyric, ".lrc" for the line lyric. */
    public static String getLyricPath(String songName, String singerName, String albumName, boolean qrc) {
        return lyricDir() + nameOf(songName, singerName, albumName) + (qrc ? ".qrc" : ".lrc");
    }

    /** The translated lyric file. */
    public static String getTransPath(String songName, String singerName, String albumName) {
        return lyricDir() + nameOf(songName, singerName, albumName) + ".trans";
    }

    /** The romanized lyric file. */
    public static String getRomaPath(String songName, String singerName, String albumName) {
        return lyricDir() + nameOf(songName, singerName, albumName) + ".roma";
    }

    /** A user's lyric for the song file named fileName, first looked for in the lyric folder. */
    public static String getPreferredUserLyricPath(String fileName) {
        return fileName == null ? null : lyricDir() + fileName + ".lrc";
    }

    /** Then in the older lyric folder ("lyric"). */
    public static String getSecondaryUserLyricPath(String fileName) {
        return fileName == null ? null
                : new FilePath(UtilContext.getApp(), "lyric", true, false, null).getPath() + fileName + ".lrc";
    }

    /** Last in the edge player's lyric folder. */
    public static String getLastUserLyricPath(String fileName) {
        return fileName == null ? null : NewFilePathConfig.INSTANCE.getEdgeLyricPath().getPath() + fileName + ".lrc";
    }
}
