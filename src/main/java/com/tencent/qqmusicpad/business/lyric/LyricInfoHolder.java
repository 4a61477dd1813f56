package com.tencent.qqmusicpad.business.lyric;

/** The lyrics a lyric search found, each a {@link LyricItem}: the song it was written for and its text. */
public class LyricInfoHolder {

    /** One lyric found: its song's id, name, singer and length (seconds), and the lyric as plain or encrypted text. */
    public static class LyricItem {
        public long id;
        public String songName;
        public String singerName;
        public int duration;
        public String lyric;
        public String encryptedLyric;
        public String encryptedTrans;
    }
}
