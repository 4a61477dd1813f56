package com.tencent.qqmusicplayerprocess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.util.music.AbstractRadioList;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;

import java.util.List;

/**
 * The pad player service as the main process calls it: the song and list playing, position and
 * buffering, the play commands, and the main process's own interface handed over on connection.
 */
public interface IPlayerService extends IInterface {
    SongInfo getPlaySong() throws RemoteException;

    /** The song a radio or similar list was started from. */
    SongInfo getSeedSong() throws RemoteException;

    MusicPlayList getPlayList() throws RemoteException;

    List<SongInfo> getSongList() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    int getPlayListType() throws RemoteException;

    String getPlayListId() throws RemoteException;

    long getPlayFolderId() throws RemoteException;

    String getPlayFolderName() throws RemoteException;

    boolean isInNextPlayQueue(SongInfo songInfo) throws RemoteException;

    int getPlayState() throws RemoteException;

    long getDuration() throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    /** Size of the playing file, in bytes. */
    long getTotalLength() throws RemoteException;

    /** Bytes of the playing file buffered so far. */
    long getBufferLength() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    void seekTo(long position, int from) throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    void pause() throws RemoteException;

    void resume(int from) throws RemoteException;

    void stop(int from) throws RemoteException;

    void deleteSong(SongInfo songInfo) throws RemoteException;

    void setAllowMobileData(boolean allow) throws RemoteException;

    void appendRadioSongs(AbstractRadioList radioList, List<SongInfo> songs, int index) throws RemoteException;

    boolean isSdcardAvailable() throws RemoteException;

    boolean isLocalPlayback() throws RemoteException;

    void setExitState(boolean exiting) throws RemoteException;

    void registerMainProcessInterface(IInterface mainProcessInterface) throws RemoteException;

    void unregisterMainProcessInterface(IInterface mainProcessInterface) throws RemoteException;

    /**
     * Base of the service's binder. The service hands it to clients bound in its own process;
     * asInterface gives it back from the binder a connection received.
     */
    abstract class PlayerServiceStub extends Binder implements IPlayerService {
        public static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.service.IPlayerService";

        public PlayerServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder, or null when it is not an IPlayerService of this process. */
        public static IPlayerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPlayerService ? (IPlayerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
