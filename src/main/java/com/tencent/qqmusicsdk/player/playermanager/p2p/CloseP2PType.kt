package com.tencent.qqmusicsdk.player.playermanager.p2p

/**
 * 关闭P2P原因：
 * 1. 播放失败
 * 2. 二级缓存
 * http播放出错
 * p2p初始化失败
 * p2p ping失败
 */
enum class CloseP2PType {
    TYPE_PLAY_ERROR,
    TYPE_SECOND_BUFFER,
    TYPE_HTTP_BLOCK_ERROR,
    TYPE_P2P_INIT_FAIL,
    TYPE_PING_ERROR,
    /**
     * TYPE_FIRST_PIECE_TIMEOUT is the one reason the doc comment above does not list.
     */
    TYPE_FIRST_PIECE_TIMEOUT
}
