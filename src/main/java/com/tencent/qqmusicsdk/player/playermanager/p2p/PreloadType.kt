package com.tencent.qqmusicsdk.player.playermanager.p2p

/**
 * NEXT and NEXT_NEXT are the tracks one and two places after the one now playing.
 */
enum class PreloadType {
    TYPE_NEXT, //next preload
    TYPE_NEXT_NEXT //nextNext preload
}
