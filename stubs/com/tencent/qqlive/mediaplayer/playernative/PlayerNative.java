// Stand-in for the TVK video player SDK's native player (playernative.PlayerNative): with no native library here, no image capture or native player can start.
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.player.PlayerImageCapture;

public class PlayerNative {
    private static final PlayerNative INSTANCE = new PlayerNative();

    public static PlayerNative GetPlayerInstance() {
        return INSTANCE;
    }

    /** Applies for a capture id; -1, as the native capturer is absent. */
    public int InitImageCapture(PlayerImageCapture.CaptureMediaImageListener listener, String userId) {
        return -1;
    }

    public int captureImage(int id, long positionMs, int frameWidth, int frameHeight, String path, int tryCaptureNum) {
        return -1;
    }

    public int stopCaptureImageByID(int id) {
        return -1;
    }

    /** Whether the native player can try hardware decoding: not without its library. */
    public static boolean isCanTryHwDec() {
        return false;
    }

    /** Makes a native player for the callback; -1, as the native player is absent. */
    public int InitPlayer(IPlayerNativeCallBack callBack, Context context, int videoType, boolean isOnlyAudio) {
        return -1;
    }

    public void unInitPlayer(int playerId) {
    }

    public void setUserInfo(String vid, String uin, String guid, String extra) {
    }

    public int setBufferSize(int playerId, int avgSize, int highSize) {
        return -1;
    }

    public int setDataSource(int playerId, String id, String url, int playerType, int videoType, boolean isOnlyAudio) {
        return -1;
    }

    public int setStartPosition(int playerId, long positionMs) {
        return -1;
    }

    public int setHWDecoder(int playerId) {
        return -1;
    }

    public int setTcpTimeoutAndRetry(int playerId, int timeoutMs, int retryTimes) {
        return -1;
    }

    public int setExtraDownloadInfo(int playerId, int getVinfoTimes, int getKeyTimes, int asyncTimes, int get1stTsTimes,
                                    int getm3u8Times, int errCode) {
        return -1;
    }

    public int setAudioMute(int playerId, boolean mute) {
        return -1;
    }

    public int setSurfaceWidthAndHeight(int playerId, Surface surface, int width, int height) {
        return -1;
    }

    /** Each call below fails with -1 (or tells 0), as no native player was made. */
    public int prepareAsync(int playerId) {
        return -1;
    }

    public int start(int playerId) {
        return -1;
    }

    public int pause(int playerId) {
        return -1;
    }

    public int resume(int playerId) {
        return -1;
    }

    public int stop(int playerId) {
        return -1;
    }

    public int seekTo(int playerId, int value, int mode) {
        return -1;
    }

    public long getDuration(int playerId) {
        return 0;
    }

    public long getCurrentPosition(int playerId) {
        return 0;
    }

    public int getAudioSampleRate(int playerId) {
        return 0;
    }

    public long getPlayerBufferLen(int playerId) {
        return 0;
    }

    public int getPlayingSliceNO(int playerId) {
        return 0;
    }

    public int getLastErrNO(int playerId) {
        return -1;
    }
}
