package com.tencent.thumbplayer.api.connection;

/**
 * 播放器同步源
 */

public interface ITPPlayerSyncSource {
}
