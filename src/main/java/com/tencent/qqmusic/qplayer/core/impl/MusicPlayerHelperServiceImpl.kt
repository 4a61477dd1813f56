/*
 * Adapts IMusicPlayerHelperService to the player's internal singletons. Each method first checks
 * one bit in SwordSwitches.switches5; when that bit is set, it hands the call to SwordProxy with a
 * method id, and a result flagged isSupported is cast and returned as is. Otherwise playback time
 * and the current and pending songs come from MusicPlayerHelper, play state comes from
 * PlayStateHelper, and song quality comes from QualityManage. The class keeps no state, so its
 * calls need no particular order.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.hologram.service.IMusicPlayerHelperService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

class MusicPlayerHelperServiceImpl : IMusicPlayerHelperService {

    override fun getCurrentPlayTime(): Long {
        val switches5 = SwordSwitches.switches5
        // shr 7 and 1 isolates the top bit of the byte. A stored byte of -128 becomes Int -128,
        // shifting gives -1 and masking gives 1, so the proxy is consulted; a byte of 0x7F gives 0
        // and the proxy is skipped. A null switches array also skips it.
        if (switches5 != null && (switches5[396].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47976)
            // When isSupported is false the proxy result is ignored and the normal lookup below
            // runs instead.
            if (result.isSupported) return result.result as Long
        }
        return MusicPlayerHelper.getInstance().getCurrentTimeExact()
    }

    override fun getCurrentSongInfo(): SongInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[397].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47979)
            if (result.isSupported) return result.result as SongInfo?
        }
        return MusicPlayerHelper.getInstance().getCurrentSong()
    }

    override fun isPausedForUI(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[396].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47975)
            if (result.isSupported) return result.result as Boolean
        }
        return PlayStateHelper.isPausedForUI()
    }

    override fun isPlayingForUI(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[396].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47974)
            if (result.isSupported) return result.result as Boolean
        }
        return PlayStateHelper.isPlayingForUI()
    }

    override fun qualityChangedPlaytime(): Long {
        val switches5 = SwordSwitches.switches5
        // Unlike the other methods, this check masks bit 0 with no shift.
        if (switches5 != null && (switches5[397].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47977)
            if (result.isSupported) return result.result as Long
        }
        // The pending seek position is widened with toLong() to fit the Long return type.
        return MusicPlayerHelper.getInstance().getPendingSeekPos().toLong()
    }

    override fun qualityChangedSong(): SongInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[397].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47981)
            if (result.isSupported) return result.result as SongInfo?
        }
        return MusicPlayerHelper.getInstance().getPendingSong()
    }

    override fun qualityManageCurrentSongQuality(): Int? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[397].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47982)
            if (result.isSupported) return result.result as Int?
        }
        // This can be null, as the Int? return type allows; the proxy path casts to Int? for the
        // same reason.
        return QualityManage.getCurrentPlaySongQuality2()
    }
}
