package com.tencent.httpproxy;

/**
 * Told about a play's errors and video info, and asked for the player's buffer and position.
 */
public interface IPlayListener {
    void onPlayError(int playId);

    void onPlayInfoError(int playId, int errorCode);

    void onPlayInfoData(int playId, IGetvinfoResult info);

    long getPlayerBufferLength();

    long getCurrentPosition();
}
