package com.tencent.qqmusicsdk.player.playermanager.p2p

/**
 * QMP2PTaskType
 * PLAY：播放
 * PRELOAD：预加载
 * DOWNLOAD：离线下载
 */
enum class QMP2PTaskType {
    /**
     * Used to label P2P tasks by what started them.
     */
    PLAY,
    PRELOAD,
    DOWNLOAD
}
