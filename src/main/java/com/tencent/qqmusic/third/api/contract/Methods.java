/*
 * Declares the operations a client of the music player's API can call. Playback control and
 * queries return a code, a time, a song or a string directly. Other requests deliver their answer
 * through an IQQMusicApiCallback, which is always the last argument. Request data, event listeners
 * included, carries the @Param annotation; callback arguments do not. Event listeners are
 * registered against lists of event names, and a single callback has its own register, unregister
 * and check methods.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusi.qqmusic_api_annotation.Param;

import java.util.List;

public interface Methods {

    /**
     * Everything from here down to seekBack answers directly, with no callback.
     */
    int getPlaybackState();

    @Nullable Data.Song getCurrentSong();

    long getCurrTime();

    long getTotalTime();

    int getPlayMode();

    int playMusic();

    int pauseMusic();

    int stopMusic();

    int resumeMusic();

    int skipToPrevious();

    int skipToNext();

    /**
     * The relative seeks return an int code, whereas seek further down returns a long.
     */
    int seekForward(@NonNull @Param long time);

    int seekBack(@NonNull @Param long time);

    void startPcmMode(@NonNull IQQMusicApiCallback authRequestCallback);

    void stopPcmMode();

    void hi();

    /**
     * Declared to throw RemoteException, as are search, getLyric, getLyricWithId,
     * setPlayModeWithRet and the one-argument setPlayMode; the other callback methods do not
     * declare it.
     */
    void requestAuth(@NonNull @Param String scope, @NonNull IQQMusicApiCallback callback)
        throws RemoteException;

    void isFavouriteMid(@NonNull @Param List<String> mid, @Param List<String> scope, @Param List<String> scope2, @NonNull IQQMusicApiCallback callback);

    void addToFavourite(@NonNull @Param List<String> data, @NonNull IQQMusicApiCallback callback);

    void removeFromFavourite(@NonNull @Param List<String> mid,
        @NonNull IQQMusicApiCallback callback);

    void registerEventListener(@NonNull @Param List<String> eventName,
        @NonNull @Param IQQMusicApiEventListener listener);

    void unregisterEventListener(@NonNull @Param List<String> eventName,
        @NonNull @Param IQQMusicApiEventListener listener);

    void getPlayList(@NonNull @Param int code, @NonNull IQQMusicApiCallback callback);

    /**
     * getSongList and getFolderList page by page number and page size, while getUserFolderList and
     * getUserSongList use an offset, a size and a passback string.
     */
    void getSongList(@NonNull @Param String code, @NonNull @Param int page,
        @NonNull @Param int pageSize, @NonNull IQQMusicApiCallback callback);

    void search(@NonNull @Param String keyword, @NonNull @Param int page,
        @NonNull @Param boolean isNext, @NonNull IQQMusicApiCallback callback)
        throws RemoteException;

    void playSongMid(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    /**
     * The AtIndex variants add an int index to the same list argument taken by playSongMid and
     * playSongId.
     */
    void playSongMidAtIndex(@NonNull @Param List<String> list, @NonNull @Param int index,
        @NonNull IQQMusicApiCallback callback);

    void playSongLocalPath(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    /**
     * Unlike seekForward and seekBack, this returns a long.
     */
    long seek(@NonNull @Param long time);

    void addLocalPathToFavourite(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    void removeLocalPathFromFavourite(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    void isFavouriteLocalPath(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    void playSongId(@NonNull @Param List<String> list, @NonNull IQQMusicApiCallback callback);

    void playSongIdAtIndex(@NonNull @Param List<String> list, @NonNull @Param int index,
        @NonNull IQQMusicApiCallback callback);

    void getFolderList(@NonNull @Param String uin, @NonNull @Param int page,
        @NonNull @Param int pageSize, @NonNull IQQMusicApiCallback callback);

    void getUserFolderList(@NonNull @Param String uin,  @NonNull @Param String passback,  @NonNull @Param String hintTips, @NonNull @Param int offset, @NonNull @Param int size, @NonNull IQQMusicApiCallback callback);

    void getUserSongList(@NonNull @Param String uin, @NonNull @Param String folderId, @NonNull @Param String passback, @NonNull  @Param int offset, @NonNull @Param int size, @NonNull IQQMusicApiCallback callback);

    /**
     * This lyric request is keyed by a long, while getLyricWithId, getLyricWithIdNew and
     * getLyricIncludeEndTime take a String.
     */
    void getLyric(@NonNull @Param long uin, @NonNull IQQMusicApiCallback callback)
        throws RemoteException;

    void playFolderType(@NonNull @Param String folderId, @NonNull @Param int folderType, @NonNull @Param int startIndex, @NonNull IQQMusicApiCallback callback);

    void openQQMusic();

    void getLyricWithId(@NonNull @Param String id, @NonNull IQQMusicApiCallback callback)
            throws RemoteException;

    /**
     * Adds two boolean flags to getLyricWithId's request and does not declare RemoteException.
     */
    void getLyricWithIdNew(@NonNull @Param String id, @NonNull @Param boolean wordByWord,
            @NonNull @Param boolean dynamicLyric, @NonNull IQQMusicApiCallback callback);

    String getEncryptedUin();

    void getLyricIncludeEndTime(@NonNull @Param String songId, @NonNull IQQMusicApiCallback callback);

    String getFavouriteFolderId();

    boolean isNewUser();

    void voiceShortcut(@NonNull @Param String keyword, @NonNull IQQMusicApiCallback callback);

    void playFromChorus(@Param boolean ignore);

    void voicePlay(@NonNull @Param String testId, @NonNull @Param List<String> singers, @NonNull IQQMusicApiCallback callback);

    void report(@NonNull @Param List<String> data, IQQMusicApiCallback callback);

    int isQQMusicForeground();

    /**
     * Of the play-mode setters, only this one returns an int result directly.
     */
    int setPlayModeWithRet(@NonNull @Param int mode) throws RemoteException ;

    void setPlayMode(@NonNull @Param int mode) throws RemoteException;

    /** Same as setPlayMode, with the outcome sent to callback. */
    void setPlayMode(@NonNull @Param int mode, @NonNull IQQMusicApiCallback callback);

    void setEnabled(@Param boolean enabled);

    void handleIntent(@NonNull @Param String intent, @NonNull IQQMusicApiCallback callback);

    void registerCallback(@NonNull IQQMusicApiCallback callback);

    /**
     * Takes no argument, so it cannot name which callback to drop; registerCallback is the only
     * way to supply one.
     */
    void unregisterCallback();

    boolean isCallbackRegistered();

    int getLoginState();

    int getCurrentSongIndexInList();
}
