package com.tencent.qqmusicpad.business.gene;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * One song of a music gene's list, with the user who put it there: the user's id, nickname and
 * face picture.
 */
public class GeneSongData {
    public SongInfo song;
    public long userId;
    public String nickname;
    public String faceUrl;
}
