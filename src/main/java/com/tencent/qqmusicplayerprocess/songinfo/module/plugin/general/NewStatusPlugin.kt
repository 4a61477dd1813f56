package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin

/**
 * Stores a song's Int "new" status (the song is newly released / newly added), 0 by default.
 */
class NewStatusPlugin(lockStrategy: SegmentLock.LockStrategy<Long>) :
    SongPropertyPlugin<Int?>(0, lockStrategy)
