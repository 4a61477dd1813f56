package com.tencent.thumbplayer.api.connection;

/**
 * 播放器外部同步时钟获取器
 */
public interface ITPPlayerExternalSyncClockGetter extends ITPPlayerSyncSource {
    /**
     * 获取外部同步时钟
     *
     * @return TPPlayerSyncClock 外部同步时钟
     */
    TPPlayerSyncClock getExternalSyncClock();
}
