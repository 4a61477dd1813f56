package com.tencent.qqmusictv.player.core

/**
 * 视频首帧时间
 */
data class PlayerData(var playerFirstBufferDuration: Long = -1L)
