package com.tencent.qqmusic.p2p

/**
 * The purpose a p2p task is started for.
 */
enum class QMP2PTaskType {
    PLAY, // 播放
    PRELOAD, // 预加载
    DOWNLOAD // 下载
}
