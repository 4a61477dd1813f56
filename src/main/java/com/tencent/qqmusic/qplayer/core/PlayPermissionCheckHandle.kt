/*
 * Decides whether a song may play and returns an Int code. 0 means allowed, 6 means a missing
 * song, 7 an empty play list, 35 a closed player service, and 201 a song that fails canPlay
 * without being exempted. checkPlayable judges one song. checkPlayableInQueue first runs
 * checkPlaylistPermission on the current play list, then also needs a current song from
 * MusicPlayerHelper. Each method begins with a SwordSwitches bit test; if the bit is set and the
 * SwordProxy result is supported, that result is returned in place of the normal logic. When
 * IPCSdkManager reports IPC use, the public checks return 0 without examining the song. A song
 * that fails canPlay can still pass if shouldBypassBlockBeforePlay finds it skipped through the
 * playback bridge's special-need proxy.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

object PlayPermissionCheckHandle {

    /**
     * 播放可用性的最终校验：
     * 1、先检查歌曲是否为空
     * 2、不能播放且不跳过拦截时不通过
     */
    fun checkPlayable(info: SongInfo?): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1083].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 42271)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // This runs before the null check, so under IPC even a null info gives 0.
        if (IPCSdkManager.isUseIpc()) {
            return 0
        }
        if (info == null) {
            return 6
        }

        // A song that cannot play still falls through to 0 when the bypass check exempts it.
        if (!info.canPlay()) {
            if (!shouldBypassBlockBeforePlay(info)) {
                return 201
            }
        }

        return 0
    }

    /**
     * Queue模式播放可用性的最终校验：
     * 1、先校验播放列表权限
     * 2、当前播放歌曲和待校验歌曲都不能为空
     * 3、能播放或者跳过拦截的歌曲才通过
     */
    fun checkPlayableInQueue(
        info: SongInfo?,
    ): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1083].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 42268)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Play list problems are reported first, so an empty list gives 7 even when info is null.
        val code = checkPlaylistPermission()
        if (0 != code) {
            return code
        }

        // The current song is fetched before the IPC test, but under IPC its value is never used.
        val currentSong: SongInfo? = MusicPlayerHelper.getInstance().getPlaySongInfo()

        if (IPCSdkManager.isUseIpc()) {
            return 0
        }
        // The current song and the candidate must both be present; if either is missing the result
        // is 6.
        if (currentSong == null) {
            return 6
        }
        if (info == null) {
            return 6
        }
        if (info.canPlay()) {
            return 0
        }

        if (shouldBypassBlockBeforePlay(info)) {
            return 0
        }

        return 201
    }


    /**
     * The default arguments are evaluated at each call, so an argument-less call checks the live
     * play list and requires the player service. Passing playerCheck = false tests only the given
     * list; an empty list then gives 7.
     */
    fun checkPlaylistPermission(
        mPlayList: List<SongInfo> = MusicPlayerHelper.getInstance().getPlayList(),
        playerCheck: Boolean = true
    ): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1081].toInt() and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(mPlayList, playerCheck), this, 42249)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return 0
        }

        // 播放列表、播放服务相关的检测
        if (playerCheck && !QQMusicServiceHelper.isPlayerServiceOpen()) {
            return 35
        }
        if (mPlayList.isEmpty()) {
            return 7
        }

        return 0
    }

    /**
     * 当前是否针对该歌曲跳过“禁止播放”相关拦截。
     */
    private fun shouldBypassBlockBeforePlay(info: SongInfo?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1083].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 42272)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (info == null) {
            return false
        }
        // A song that transSongInfo cannot convert is never exempted, even though the converted
        // value itself is not used afterwards.
        val playSong = MusicPlayerHelper.transSongInfo(info)
        if (playSong == null) {
            return false
        }
        // A missing bridge or proxy gives false, and any exception is logged and also treated as
        // not exempted, so failures fall back to blocking.
        return try {
            Global.getPlaybackBridgeApi()?.getSpecialNeedProxy()?.isSpecialSkipped(info) ?: false
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/core/PlayPermissionCheckHandle",
                "shouldBypassBlockBeforePlay"
            )
            false
        }
    }

}
