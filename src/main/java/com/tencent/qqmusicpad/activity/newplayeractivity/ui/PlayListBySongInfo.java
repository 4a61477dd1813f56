package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

/**
 * A play list made from one song; SongAboutInfo describes that song.
 */
public class PlayListBySongInfo {

    /** What is known about the song the list is made from. */
    public static class SongAboutInfo {
        public long folderId;
        public String folderName;
        /** Where the song is played from: 261 for play type 2, 257 for play type 22. */
        public int fromType;
        public String albumMid;
        public String albumName;
        public long singerId;
        public String singerName;
        public int singerType;
        public long singerUin;
    }
}
