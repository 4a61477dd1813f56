/*
 * Cache path, bitrate and P2P flag, defaulting to empty, zero, false.
 */
package com.tencent.qqmusicsdk.player.playermanager

data class CacheInfo(
    val cachePath: String = "",
    val cacheBitrate: Int = 0,
    val isP2P: Boolean = false
)
