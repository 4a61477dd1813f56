/*
 * Exposes the P2P cache directory reported by AudioStreamP2PConfig's data dir.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig

private val SongCacheFileManager.p2pCacheFilePath: String
    get() = AudioStreamP2PConfig.getDataDir()
