/*
 * Song property plugin typed to a nullable Long; it passes 0L and the given lock strategy to the
 * base class.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin

class RingIdPlugin(lockStrategy: SegmentLock.LockStrategy<Long>) :
    SongPropertyPlugin<Long?>(0L, lockStrategy) {

    companion object
}
