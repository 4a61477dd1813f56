/*
 * Song feed view model whose getters read the ExtraInfo map, page size and id sum from its source
 * when that source is a FeedSongSource, and return empty or zero defaults otherwise. When a
 * getter's switch bit is set, SwordProxy can answer it first.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.network.jce.musicasset.SongInfo
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class FeedSongViewModel : FeedListViewModel<SongInfo>() {

    fun getSongExtraInfoMap(): Map<Long, ExtraInfo> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[494].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26356)
            if (result.isSupported) {
                return result.result as Map<Long, ExtraInfo>
            }
        }
        // as? yields null for any other source type, so callers get an empty map rather than a
        // cast exception.
        return source.let {
            (it as? FeedSongSource)
        }?.getExtraInfoMap()
            ?: emptyMap()
    }

    fun getSourcePageSize(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[494].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26355)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // This 0 differs from FeedSongSource's own default of 4, so an unproxied zero means the
        // source was not a FeedSongSource.
        return source.let {
            (it as? FeedSongSource)
        }?.getPageSize()
            ?: 0
    }

    fun getSourceSongIdSum(): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[494].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26354)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return source.let {
            (it as? FeedSongSource)
        }?.getSongIdSum()
            ?: 0L
    }
}
