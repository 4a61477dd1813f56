package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad screens' play list: the play list of {@link com.tencent.qqmusiccommon.util.ui.music}
 * (its songs, position and paging) under the name the pad imports, with the pad's songs that a
 * screen hands to the player (MusicPlayUtil).
 */
public class MusicPlayList extends com.tencent.qqmusiccommon.util.ui.music.MusicPlayList {
    private final ArrayList<SongInfo> playList = new ArrayList<>();
    /** The pad's loader that fills this list (its online lists), null for a list given its songs. */
    private final AsyncLoadList loader;

    public MusicPlayList(int id, long ownerId) {
        this(id, ownerId, null);
    }

    public MusicPlayList(int id, long ownerId, AsyncLoadList loader) {
        super(id, ownerId);
        this.loader = loader;
    }

    public void setPlayList(List<SongInfo> songs) {
        playList.clear();
        if (songs != null) {
            playList.addAll(songs);
        }
    }

    /** Puts the song at the end of the list. */
    public void addSong(SongInfo song) {
        playList.add(song);
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }
}
