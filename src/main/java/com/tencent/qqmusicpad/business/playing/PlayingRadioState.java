package com.tencent.qqmusicpad.business.playing;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The single-song radio now playing: the song it was started from and the server's callback
 * token of its last answer, which the radio's behaviour reports go back with.
 */
public class PlayingRadioState {

    /** The business the single-song radio's behaviour reports are sent under (their "biz" param). */
    public static final int BIZ = 1;

    private volatile SongInfo originalSong;
    private volatile String callBack;

    public void setOriginalSong(SongInfo song) {
        this.originalSong = song;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    /** The id of the song the radio started from; 0 before a radio started. */
    public long getOriginalId() {
        SongInfo song = originalSong;
        return song == null ? 0 : song.getId();
    }

    /** The type of the song the radio started from; 0 before a radio started. */
    public int getOriginalType() {
        SongInfo song = originalSong;
        return song == null ? 0 : song.getType();
    }
}
