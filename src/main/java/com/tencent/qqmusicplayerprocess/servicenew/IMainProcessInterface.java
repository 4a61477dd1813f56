package com.tencent.qqmusicplayerprocess.servicenew;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusiccar.business.userdata.LastFolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * What the main process offers the player service once it registers (registerMainProcessInterface
 * of IQQPlayerService): the user, the keys, the saved and default play lists, the local files
 * of songs, and the reports and broadcasts that go out from the main process.
 */
public interface IMainProcessInterface extends IInterface {
    String getLoginQQ() throws RemoteException;

    String getVkey() throws RemoteException;

    boolean isHighQuality() throws RemoteException;

    /** The downloaded file of the song, null or empty when there is none. */
    String getLocalFilePath(SongInfo song, boolean checkExists) throws RemoteException;

    List<SongInfo> getDefaultSongList() throws RemoteException;

    LastFolderInfo getLastFolderInfo() throws RemoteException;

    int getLastPlayListSize() throws RemoteException;

    List<SongInfo> getLastPlayList() throws RemoteException;

    /** The songs of the last play list from index start up to end. */
    List<SongInfo> getLastPlayList(int start, int end) throws RemoteException;

    void updateSongInfo(SongInfo song) throws RemoteException;

    void showPlayNotification(boolean show) throws RemoteException;

    void broadcastPlayState(String tag, String message) throws RemoteException;

    void reportEvent(String tag, String event) throws RemoteException;
}
