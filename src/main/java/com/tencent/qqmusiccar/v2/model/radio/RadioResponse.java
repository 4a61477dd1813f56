/*
 * Holds a radio result for callers: its id, name, report strings and the converted songs. The
 * package-private constructor means it is built within this package, for example by
 * GsonRadioResponse.toResponse, which then appends songs.
 */
package com.tencent.qqmusiccar.v2.model.radio;

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class RadioResponse extends QQMusicCarBaseRepo {
    public int radioId;
    /**
     * Not set by the constructor, so it stays 0 until assigned elsewhere.
     */
    public int radioSceneID;
    public String radioName;
    public ArrayList<SongInfo> songs;
    public String tjReport;
    public String abt;

    /**
     * songs starts as an empty, non-null list, so callers can add to it without a null check.
     */
    RadioResponse(int radioId, String name, String tjReport,String abt) {
        this.radioId = radioId;
        this.radioName = name;
        this.songs = new ArrayList<>();
        this.tjReport = tjReport;
        this.abt = abt;
    }
}
