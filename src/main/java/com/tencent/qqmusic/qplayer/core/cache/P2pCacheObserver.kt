/*
 * Builds a new observer from the factory with type code 1 on each access, the code updateCacheTask
 * files under p2pCacheFileInfos.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager.CacheFsObserver

private val SongCacheFileManager.p2pCacheFileObserver: CacheFsObserver
    get() = SongCacheFileManager.CacheFsObserverFactory.createCacheFileObserver(1)
