package com.tencent.qqmusicsdk.player.playermanager.p2p

/**
 * One cached song file as stored in the cache table: an HTTP cache file at cachePath, or a P2P
 * cache entry known by its fileId (isP2P). lastAccTS is the last access time in ms, by which the
 * oldest entries are removed first.
 */
data class CacheInfoInDB(
    val songId: Long,
    val bitrate: Int,
    val fileId: String?,
    val cachePath: String?,
    val isP2P: Boolean,
    val lastAccTS: Long
)
