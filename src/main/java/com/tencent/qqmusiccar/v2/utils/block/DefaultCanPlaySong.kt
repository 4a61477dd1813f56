/*
 * Supplies one shared predicate that answers whether a song may be played, by handing the song to
 * SongPlayRightHelper.canPlay.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper

/**
 * The private constructor keeps instance as the only object, which callers pass wherever a
 * (SongInfo) -> Boolean is wanted.
 */
internal class DefaultCanPlaySong private constructor() : (SongInfo) -> Boolean {
    companion object {
        val instance: DefaultCanPlaySong = DefaultCanPlaySong()
    }

    override fun invoke(info: SongInfo): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[743].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 17151)
            if (proxyOneArg.isSupported) {
                // The proxy's result takes the place of canPlay and must be a Boolean, or the cast
                // throws.
                return proxyOneArg.result as Boolean
            }
        }

        return SongPlayRightHelper.canPlay(info)
    }
}
