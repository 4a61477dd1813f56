package com.tencent.qqmusicsdk.player.playermanager

/**
 * 封装端上拿到预加载数据给APlayer
 */
class FirstPieceCacheLoadInfo(public val pieceLength: Long, public val cachePath: String?)
