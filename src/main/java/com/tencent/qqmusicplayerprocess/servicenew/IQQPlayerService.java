/*
 * Declares the player service's binder contract: playback, the play list, song loading, vkeys,
 * storage paths, report timers, the session, DTS and GEQ settings, and the main process's
 * registration. Stub is the only code here. It ties an implementation to the interface's
 * descriptor, and asInterface finds that implementation only when the binder belongs to the same
 * process. Stub marshals nothing, so every call is a direct Java call on the local object. A
 * RemoteException can then arise only if the implementation throws one itself.
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusicplayerprocess.audio.effect.AudioFilterEffectCallback;
import com.tencent.qqmusicplayerprocess.audio.playlist.AsyncLoadList;
import com.tencent.qqmusicplayerprocess.audio.playlist.IPlayerCallback;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.audio.playlist.PublicRadioList;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * Binder interface of QQPlayerServiceNew, the player service of this generation: the play list
 * and its songs, playback, the main process's interface, vkeys, storage paths, statistics timers,
 * the session, DTS and the notification. The int argument of play, addToList, removeFromList and
 * moveAsNext is the caller's source code; they play, pause, stop and resume. The service hands out
 * the Stub from onBind and binds itself in its own process, so asInterface answers the service's
 * own binder; a binder of another process has no proxy here.
 */
public interface IQQPlayerService extends IInterface {
    int play(int index) throws RemoteException;

    int addToList(int index) throws RemoteException;

    int removeFromList(int index) throws RemoteException;

    int moveAsNext(int index) throws RemoteException;

    int gotoPreviousSong(int index) throws RemoteException;

    int gotoNextSong(int index) throws RemoteException;

    /**
     * Takes a long and an int and returns a long; the meaning of each value is left to the
     * implementing Stub subclass.
     */
    long seek(long arg1, int index) throws RemoteException;

    int startPlay(int listId, int index) throws RemoteException;

    int playSong(MusicPlayList songList, SongInfo song, int playFrom) throws RemoteException;

    int playListAt(int listId, int index) throws RemoteException;

    MusicPlayList getPlayList() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    SongInfo getCurrentSong() throws RemoteException;

    SongInfo getPreviousSong() throws RemoteException;

    SongInfo getNextSong() throws RemoteException;

    int getDisplayPlayState() throws RemoteException;

    long getTotalTime() throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    int getZero() throws RemoteException;

    long getDlnaPosition() throws RemoteException;

    long getDlnaDuration() throws RemoteException;

    int getPlayState() throws RemoteException;

    int togglePlayPause() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void setAsyncLoadList(AsyncLoadList asyncLoadList) throws RemoteException;

    void updateAsyncLoadList(AsyncLoadList asyncLoadList, List<SongInfo> list, int index) throws RemoteException;

    void loadDirectory(String dir, boolean includeSubdir) throws RemoteException;

    int getPlayerState() throws RemoteException;

    boolean handleIntent(Intent intent) throws RemoteException;

    int skipSong(boolean isNext, int playFrom) throws RemoteException;

    void reload() throws RemoteException;

    SongInfo getCurrentSongInfo() throws RemoteException;

    int playSongFromList(MusicPlayList songList, SongInfo song, int playFrom) throws RemoteException;

    int playSongInList(MusicPlayList songList, SongInfo song, int playFrom) throws RemoteException;

    int playList(MusicPlayList songList, int listId, int playFrom) throws RemoteException;

    int openPlayList(MusicPlayList list, int playFrom) throws RemoteException;

    void onLogout() throws RemoteException;

    boolean containsPlayList(MusicPlayList songList) throws RemoteException;

    int indexOf(SongInfo song) throws RemoteException;

    MusicPlayList getCurrentPlayList() throws RemoteException;

    void updatePlayList(MusicPlayList listData) throws RemoteException;

    void removeSong(SongInfo song) throws RemoteException;

    void removePlayList(MusicPlayList songList) throws RemoteException;

    int getPlayIndex() throws RemoteException;

    boolean isLocalPlayerAvailable() throws RemoteException;

    boolean isPlayListEmpty() throws RemoteException;

    int getPlayFormat() throws RemoteException;

    boolean isPlayingLocally() throws RemoteException;

    int setPlayMode(int index) throws RemoteException;

    int clearPlayList() throws RemoteException;

    void addSongs(List<SongInfo> songList) throws RemoteException;

    void setShuffle(boolean isShuffle) throws RemoteException;

    void resetPlayState() throws RemoteException;

    /**
     * registerListener and unregisterListener take the same IPlayerCallback type, so a caller
     * keeps the object it registered in order to remove it later.
     */
    void registerListener(IPlayerCallback listener) throws RemoteException;

    void unregisterListener(IPlayerCallback listener) throws RemoteException;

    int getListType() throws RemoteException;

    long getListTypeId() throws RemoteException;

    int getPlayListSize() throws RemoteException;

    void loadLastPlayList() throws RemoteException;

    void setBackupPlayList(MusicPlayList listData) throws RemoteException;

    /**
     * getSongList takes a start and end index and returns one slice of songs; getPlayListSize
     * returns a count that a caller can use to choose those bounds.
     */
    List<SongInfo> getSongList(int start, int end) throws RemoteException;

    void releasePlayers() throws RemoteException;

    void schedule(long time, boolean flag) throws RemoteException;

    /**
     * registerAudioFilterCallback and unregisterAudioFilterCallback pair up the same way as
     * registerListener and unregisterListener.
     */
    void registerAudioFilterCallback(AudioFilterEffectCallback audioFilterEffectCallback) throws RemoteException;

    void unregisterAudioFilterCallback(AudioFilterEffectCallback audioFilterEffectCallback) throws RemoteException;

    void setEffectParam(int type, int value, float level) throws RemoteException;

    /**
     * The argument is an IMainProcessInterface, the type that answers for the login, the keys, the
     * last play lists and local file paths; unRegisterMainProcessInterface takes the same type
     * back.
     */
    void registerMainProcessInterface(IMainProcessInterface iface) throws RemoteException;

    void unRegisterMainProcessInterface(IMainProcessInterface iface) throws RemoteException;

    String getServerCheck() throws RemoteException;

    int urlCannotDownload(String vkey, int delta) throws RemoteException;

    void networkChanged() throws RemoteException;

    String getSpeedTestUrl() throws RemoteException;

    String getVKey() throws RemoteException;

    String getContKey(String fileName, int bitRate) throws RemoteException;

    String createWeakExpressKey(String vkey) throws RemoteException;

    String getVKeyPair() throws RemoteException;

    String getVkeyUin() throws RemoteException;

    void forceToUpdateVkey() throws RemoteException;

    boolean isExternalStorageAvailable() throws RemoteException;

    String getExternalStoragePath() throws RemoteException;

    List<String> getStoragePaths() throws RemoteException;

    List<String> getWritableStoragePaths() throws RemoteException;

    List<StorageVolume> getStorageVolumes() throws RemoteException;

    boolean checkPath(String path) throws RemoteException;

    String getInternalStoragePath() throws RemoteException;

    String getSdcardPath() throws RemoteException;

    String getCacheRoot() throws RemoteException;

    String getDownloadRoot() throws RemoteException;

    String getPathByType(int type) throws RemoteException;

    String getPathForDir(String dir) throws RemoteException;

    long getReportSerial() throws RemoteException;

    void setReportSerial(long serial) throws RemoteException;

    void flushReport() throws RemoteException;

    void reportUrl(String url, boolean bNeedReport) throws RemoteException;

    void startTimer(int seconds) throws RemoteException;

    void stopTimer(int seconds) throws RemoteException;

    void resetTimer() throws RemoteException;

    String getTimerResult() throws RemoteException;

    int getTimerCount() throws RemoteException;

    String buildTimerResult(boolean flag) throws RemoteException;

    void appendTimerInfo(String str) throws RemoteException;

    List<SongInfo> getAllSongs() throws RemoteException;

    String getSourceName() throws RemoteException;

    String getSourceUrl() throws RemoteException;

    long getSourceId() throws RemoteException;

    void insertSong(SongInfo songInfo) throws RemoteException;

    void appendSong(SongInfo songInfo) throws RemoteException;

    SongInfo getLastSong() throws RemoteException;

    String getSessionId() throws RemoteException;

    boolean isSessionReady() throws RemoteException;

    boolean hasLogin() throws RemoteException;

    boolean hasSession() throws RemoteException;

    boolean isFreeMode() throws RemoteException;

    void setFreeTime(int freeTime) throws RemoteException;

    void clearFreeTime() throws RemoteException;

    String getSessionExtra(String key) throws RemoteException;

    void setSessionFlag(String key, boolean notify) throws RemoteException;

    Session getSession() throws RemoteException;

    void initSession() throws RemoteException;

    void seekTo(float position) throws RemoteException;

    void showNotification() throws RemoteException;

    void showNotificationText(String songName, boolean islogined) throws RemoteException;

    String getMainProcessVkey() throws RemoteException;

    boolean isPreferenceLocked() throws RemoteException;

    String getListName() throws RemoteException;

    long getListId() throws RemoteException;

    void onLoginStateChanged(String oetId) throws RemoteException;

    boolean isDtsAvailable() throws RemoteException;

    void initDts() throws RemoteException;

    void turnDtsOn(boolean isTurnedOn) throws RemoteException;

    boolean selectAccessory(String accessoryType) throws RemoteException;

    String selectPresetMode(String type) throws RemoteException;

    boolean isCurrentSong(SongInfo songInfo) throws RemoteException;

    int getLastError() throws RemoteException;

    boolean isStatusActive() throws RemoteException;

    boolean playWithDelay(SongInfo songInfo, int playFrom, int targetTime) throws RemoteException;

    String getAccessoryType() throws RemoteException;

    List<String> getGEQList() throws RemoteException;

    String getPresetMode() throws RemoteException;

    boolean isDtsEnabled() throws RemoteException;

    String setGEQ(String type) throws RemoteException;

    void playRadio(PublicRadioList publicRadioList) throws RemoteException;

    void setGEQHz(int bandId, int freq, int gain) throws RemoteException;

    int getGEQHz(int bandId) throws RemoteException;

    String getGEQName() throws RemoteException;

    boolean isDtsLibInit() throws RemoteException;

    void resetDts() throws RemoteException;

    boolean checkSong(String songMid) throws RemoteException;

    Bitmap getSonosCoverBitmap() throws RemoteException;

    void setSonosCoverBitmap(Bitmap bitmap) throws RemoteException;

    boolean isAutoBlock() throws RemoteException;

    void setAutoBlock(boolean autoBlock) throws RemoteException;

    void appendPlayList(MusicPlayList playList) throws RemoteException;

    String recognitionAudioFormat(String filepath) throws RemoteException;

    void insertPlayList(MusicPlayList playList) throws RemoteException;

    void replaceSongs(List<SongInfo> songList, List<SongInfo> errorList) throws RemoteException;

    boolean isSystemStateEnabled() throws RemoteException;

    boolean isPlayBarVisible() throws RemoteException;

    void updatePlayBar(String mid) throws RemoteException;

    int getSongQuality() throws RemoteException;

    boolean isAudioEffectActive() throws RemoteException;

    String getPlayUrl() throws RemoteException;

    String getCurrentVkey() throws RemoteException;

    /**
     * Abstract: a subclass must implement every method declared above. This class adds only the
     * descriptor binding and the local lookup. Without an onTransact override, incoming
     * transactions fall to Binder's default handling, which serves only the system's own codes.
     */
    abstract class Stub extends Binder implements IQQPlayerService {
        /**
         * attachInterface stores this key and queryLocalInterface matches it. A binder attached
         * under any other descriptor is not found by asInterface.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerService";

        public Stub() {
            // After this call, queryLocalInterface(DESCRIPTOR) on this binder returns this object.
            // Without it, asInterface would return null even in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's binder when it lives in this process, otherwise null.
         */
        public static IQQPlayerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder proxy from another process. It also
            // returns null for a local binder attached under a different descriptor, such as an
            // IQQPlayerServiceNew.Stub. Both cases end in null here.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also turns away an object that was attached under this
            // descriptor but does not implement the interface.
            return local instanceof IQQPlayerService ? (IQQPlayerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands out itself.
            return this;
        }
    }
}
