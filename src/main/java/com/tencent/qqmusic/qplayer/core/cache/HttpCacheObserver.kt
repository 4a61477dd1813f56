/*
 * Builds a new observer from the factory with type code 2 on each access, the code updateCacheTask
 * files under httpCacheFileInfos.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager.CacheFsObserver

private val SongCacheFileManager.httpCacheFileObserver: CacheFsObserver
    get() = SongCacheFileManager.CacheFsObserverFactory.createCacheFileObserver(2)
