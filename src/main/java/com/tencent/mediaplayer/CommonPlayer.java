package com.tencent.mediaplayer;

import com.tencent.mediaplayer.AudioFormat.AudioType;

/**
 * The player that SDMediaPlayer takes when it is set to the single-thread player. No file holds
 * that player's own loop, so it plays through CircleBufferPlayer's decoder and AudioTrack, with the
 * same states, callbacks and error codes (see PlayerState and PlayerException).
 */
public class CommonPlayer extends CircleBufferPlayer {

    public CommonPlayer(String path, AudioType audioType, PlayerCallback callback) {
        super(path, audioType, callback);
    }
}
