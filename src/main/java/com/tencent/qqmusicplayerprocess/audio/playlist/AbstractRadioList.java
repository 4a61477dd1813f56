/*
 * Adds to AsyncLoadList the operations a radio list exposes: access to songs and favorites,
 * naming, and last-played data. initLoad starts loading through prepareLoad only when canLoad
 * allows it.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Looper;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public abstract class AbstractRadioList extends AsyncLoadList {
    public int limit = 100;

    protected abstract void prepareLoad(Looper looper);

    protected abstract boolean canLoad();

    public abstract void addSong(SongInfo songInfo);

    public abstract void removeSong(SongInfo songInfo);

    public abstract String getName();

    public abstract String getTag();

    public abstract long getLastTime();

    public abstract SongInfo getLastSong();

    public abstract ArrayList<SongInfo> getSongs();

    public abstract ArrayList<SongInfo> getFavorites();

    public void initLoad(Looper looper) {
        if (canLoad()) {
            prepareLoad(looper);
        }
    }
}
