package com.tencent.thumbplayer.api.connection;

/**
 * A player position sampled at a wall-clock time: a synchronizer moves the position forward by
 * the time elapsed since {@link #getSystemTimeSince1970Ms()} to know where its source is now.
 * A zero system time means no sample was taken.
 */
public class TPPlayerSyncClock {
    // 播放器位置，单位ms
    private long mPlayerPositionMs = 0;
    // 取样时的系统时间（1970年起），单位ms
    private long mSystemTimeSince1970Ms = 0;

    public long getPlayerPositionMs() {
        return mPlayerPositionMs;
    }

    public void setPlayerPositionMs(long playerPositionMs) {
        mPlayerPositionMs = playerPositionMs;
    }

    public long getSystemTimeSince1970Ms() {
        return mSystemTimeSince1970Ms;
    }

    public void setSystemTimeSince1970Ms(long systemTimeSince1970Ms) {
        mSystemTimeSince1970Ms = systemTimeSince1970Ms;
    }

    @Override
    public String toString() {
        return "TPPlayerSyncClock{position=" + mPlayerPositionMs + ", time=" + mSystemTimeSince1970Ms + "}";
    }
}
