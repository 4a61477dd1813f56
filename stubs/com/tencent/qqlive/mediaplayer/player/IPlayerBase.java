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

    // The manager's generation asks its players for more than these players do. Its opens go to
    // OpenPlayerByURL (the players take no backup urls and no end position); the rest the players
    // here do not keep: no frame, network or decoder statistics, subtitles, audio tracks, DRM,
    // headless or loop modes.

    /** Opens url as the manager opens a play: mediaType as the player type, format as the video type. */
    default void openPlayer(String url, String[] backupUrls, int mediaType, int format, long startPositionMs,
                            long endPositionMs, boolean isOnlyAudio) throws Exception {
        OpenPlayerByURL(url, mediaType, format, startPositionMs, null, isOnlyAudio);
    }

    default void openMediaPlayer(String url, String[] backupUrls, int mediaType, int format, long startPositionMs,
                                 long endPositionMs, boolean isOnlyAudio) throws Exception {
        openPlayer(url, backupUrls, mediaType, format, startPositionMs, endPositionMs, isOnlyAudio);
    }

    default void openVideo(String url, String[] backupUrls, int online, int format, long startPositionMs,
                           long endPositionMs, boolean isOnlyAudio) throws Exception {
        openPlayer(url, backupUrls, online, format, startPositionMs, endPositionMs, isOnlyAudio);
    }

    /** The buffered percent, from the buffered length against the duration. */
    default long getBufferPercent() {
        long duration = GetDuration();
        return duration <= 0 ? 0 : Math.min(100, (GetCurrentPostion() + getPlayerBufferLen()) * 100 / duration);
    }

    /** 1 system player, 2 self-developed, as getPlayerDescriptionId tells. */
    default int getPlayerType() {
        return getPlayerDescriptionId();
    }

    default int getRateIndex() {
        return 0;
    }

    default int getVersion() {
        return 0;
    }

    default long getAudioFrameCount() {
        return 0;
    }

    default long getVideoFrameCount() {
        return 0;
    }

    default long getDroppedFrameCount() {
        return 0;
    }

    default long getRenderedFrameCount() {
        return 0;
    }

    default String getBufferStat() {
        return "";
    }

    default String getDecoderStat() {
        return "";
    }

    default String getRendererStat() {
        return "";
    }

    default String getSourceStat() {
        return "";
    }

    default long getTcpConnectCost() {
        return 0;
    }

    default long getTcpFirstByteCost() {
        return 0;
    }

    default long getTcpReceivedBytes() {
        return 0;
    }

    default long getTcpSentBytes() {
        return 0;
    }

    default int getBlockTime() {
        return 0;
    }

    default int getHaErrorCode() {
        return getLastErrNO();
    }

    default int getUseOmx() {
        return isTryingHWDecode() ? 1 : 0;
    }

    default int getUseOmxRet() {
        return isUseHWDecodeSucceed() ? 1 : 0;
    }

    default boolean getOutputMute() {
        return false;
    }

    default String[] getSubtitleList() {
        return null;
    }

    default boolean setCurrentSubtitle(int position) {
        return false;
    }

    default boolean setExternalSubtitlePath(String path, String name, int flags) {
        return false;
    }

    default String[] getAudioTrackList() {
        return null;
    }

    default boolean setCurrentAudioTrack(int position) {
        return false;
    }

    default void setDrmEnabled(boolean enabled) {
    }

    default void setHeadless(boolean headless) {
    }

    default void setLoopback(boolean loop) {
    }

    default void setScreenShotMode(boolean screenShot) {
    }

    default void setOption(int id, String value) {
    }

    default void setProxyPlayInfo(String vinfo, String key, long serverTime, String firstTs, String m3u8, int flags) {
    }

    default void setVideoView(com.tencent.qqlive.mediaplayer.view.IVideoViewBase view) {
    }
}
