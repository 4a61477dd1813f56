// Stand-in for the TVK video player SDK's player interface (player.IPlayerBase): the form its system and self-developed players implement.
package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

public interface IPlayerBase {

    /** A player's states; a player tells its handler a state's ordinal. */
    enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STARTED_SEEKING, PAUSED, PAUSED_SEEKING, STOPPED
    }

    void DealDisplaySurfaceView();

    void OpenPlayerByURL(String url, int playerType, int videoType, long startPositionMs, String vid, boolean isOnlyAudio)
            throws Exception;

    void Start() throws Exception;

    void Pause() throws Exception;

    void Resume() throws Exception;

    void Stop() throws Exception;

    void SeekTo(int msec, int mode) throws Exception;

    int GetPlayedTime();

    long GetDuration();

    long GetCurrentPostion();

    long getPlayerBufferLen();

    int getLastErrNO();

    int getPlayingSliceNO();

    void setTcpTimeOut(int timeoutMilliSec, int retryTimes);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    boolean isPauseing();

    boolean isTryingHWDecode();

    boolean isUseHWDecodeSucceed();

    String getCurrentSubText();

    int getViewID();

    void setExtraDownloadInfo(int getVinfoTimes, int getKeyTimes, int asyncTimes, int get1stTsTimes, int getm3u8Times,
                              int errCode);

    int getPlayerDescriptionId();

    void setDisplay(SurfaceHolder holder);

    /** Silences (or restores) the player's sound; false when it could not. */
    boolean setOutputMute(boolean mute);

    boolean isPreparing();

    boolean isBuffering();
}
