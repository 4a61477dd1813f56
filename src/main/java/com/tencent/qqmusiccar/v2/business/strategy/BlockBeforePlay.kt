/*
 * Decides, before playback, whether a song must be blocked, checking strong login first and
 * long-radio rules second. checkAndShowBlock reads the current song from MusicPlayerHelper and
 * lets StrongLoginHelper show its prompt on the top activity. needBlockPlay gives the same
 * two-step answer for a given song, while needBypassBeforeAddPlay applies only the long-radio rule
 * before queueing. Each method first checks its own bit of SwordSwitches.switches2[872]. When that
 * bit is set and SwordProxy reports the call supported, the proxy result or an early return
 * replaces the local logic.
 */
package com.tencent.qqmusiccar.v2.business.strategy

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.viewmodel.home.StrongLoginHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

object BlockBeforePlay {

    /**
     * 播放前总控入口
     */
    fun checkAndShowBlock() {
        val switches2 = SwordSwitches.switches2
        // Bit 5 of entry 872 guards this method, and bits 3, 4 and 2 guard the others, so each can
        // be diverted separately. The proxy is only called when the bit is set, because &&
        // short-circuits.
        if (switches2 != null && ((switches2[872].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 18182).isSupported) {
            return
        }
        try {
            val currentSong = MusicPlayerHelper.getInstance().getCurrentSong()
            // The strong-login check runs first; when it returns true, LongRadioStrategy is never
            // consulted, so at most one block applies. The outcome is only logged and nothing is
            // returned.
            if (StrongLoginHelper.checkAndShowStrongLogin(currentSong, ActivityUtils.getTopActivity())) {
                MLog.i("BlockBeforePlay", "blockBeforePlay: show strong login")
            } else if (LongRadioStrategy.needsBlock(currentSong)) {
                MLog.i("BlockBeforePlay", "blockBeforePlay: need block long radio")
            } else {
                MLog.i("BlockBeforePlay", "blockBeforePlay: no tips.")
            }
        } catch (e: Exception) {
            MLog.e("BlockBeforePlay", "checkAndShowBlock: ", e)
        }
    }

    /**
     * 播放前是否需要拦截的总控入口
     */
    fun needBlockPlay(songInfo: SongInfo?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[872].toInt() shr 3) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(songInfo, this, 18180)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Same order as checkAndShowBlock, but it calls shouldShowStrongLogin with no activity and
        // returns true at the first check that matches.
        if (StrongLoginHelper.shouldShowStrongLogin(songInfo)) {
            MLog.i("BlockBeforePlay", "needBlockPlay: show strong login")
            return true
        }
        if (LongRadioStrategy.needsBlock(songInfo)) {
            MLog.i("BlockBeforePlay", "needBlockPlay: need block long radio")
            return true
        }
        return false
    }

    /**
     * 添加到队列之前的bypass总控入口
     */
    fun needBypassBeforeAddPlay(songInfo: SongInfo?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[872].toInt() shr 4) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(songInfo, this, 18181)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Strong login is not checked here, so a song that only needs login returns false.
        if (LongRadioStrategy.needsBlock(songInfo)) {
            MLog.i("BlockBeforePlay", "needBypassBeforeAddPlay: bypass long radio")
            return true
        }
        return false
    }

    fun releaseLongRadio() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[872].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 18179).isSupported) {
            return
        }
        // Cleanup is handed entirely to LongRadioStrategy unless the proxy takes the call.
        LongRadioStrategy.release()
    }
}
