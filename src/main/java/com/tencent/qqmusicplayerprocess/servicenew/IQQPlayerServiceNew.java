package com.tencent.qqmusicplayerprocess.servicenew;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.audio.playlist.AsyncLoadList;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * Binder interface of the player service as its clients see it: a list filled in the background
 * reports here whether its songs arrived.
 */
public interface IQQPlayerServiceNew extends IInterface {
    /**
     * The load of asyncLoadList gave songList, whose song at index is to play.
     */
    void onLoadListSuccess(AsyncLoadList asyncLoadList, List<SongInfo> songList, int index) throws RemoteException;

    void onLoadListFailed(AsyncLoadList asyncLoadList) throws RemoteException;
}
