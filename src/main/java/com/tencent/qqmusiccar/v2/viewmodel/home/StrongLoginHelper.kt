/*
 * Wraps one app-wide StrongLoginViewModel behind static calls that decide whether a song needs a
 * forced-login dialog, show that dialog, and resume playback afterwards. The view model is created
 * on first use from the application's ViewModelStore and is reached through the lazyViewModel
 * getter. checkAndShowStrongLogin checks shouldShowStrongLogin, then schedules
 * showStrongLoginWithCallback, whose callback runs resumeOrStartPlayTask and then
 * resumeOrStartPlay. Each member first tests a bit in SwordSwitches.switches2 and lets SwordProxy
 * supply the result when it reports support.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed

/**
 * 强制登录弹窗辅助类
 * 提供便捷的 API 来使用 StrongLoginViewModel
 */
object StrongLoginHelper {

    /**
     * 延迟初始化 ViewModel
     */
    private val strongLoginViewModel = lazy {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[17].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11343)
            if (proxyOneArg.isSupported) return@lazy proxyOneArg.result as StrongLoginViewModel
        }
        // Using the application as the ViewModelStoreOwner ties this instance to the process
        // rather than to any screen, so every caller shares it; lazy's default synchronized mode
        // builds it once.
        ViewModelProvider(MusicApplication.getInstance()).get(StrongLoginViewModel::class.java)
    }

    private val lazyViewModel: StrongLoginViewModel
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[24].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11396)
                if (proxyOneArg.isSupported) return proxyOneArg.result as StrongLoginViewModel
            }
            return strongLoginViewModel.value
        }

    /**
     * 检查并显示强制登录弹窗
     * @param song 歌曲信息
     * @param activity Activity 上下文
     * @return 是否显示了弹窗
     */
    fun checkAndShowStrongLogin(song: SongInfo?, activity: Activity?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[25].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(song, activity),
                this,
                11402
            )
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Boolean
        }
        // Returns false without scheduling anything when the view model says no dialog is needed.
        if (!shouldShowStrongLogin(song)) return false

        // The dialog appears 200 ms later on the main thread, while true is returned at once, so
        // callers learn the dialog will show before it does.
        runOnMainThreadDelayed({
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && (lambdaSwitches[9].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 11274).isSupported) return@runOnMainThreadDelayed
            showStrongLoginWithCallback(song, activity)
        }, 200)
        return true
    }

    /**
     * 获取 ViewModel 实例
     */
    fun getViewModel(): StrongLoginViewModel {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[24].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11397)
            if (proxyOneArg.isSupported) return proxyOneArg.result as StrongLoginViewModel
        }
        return lazyViewModel
    }

    /**
     * 检查强制登录
     */
    fun shouldShowStrongLogin(song: SongInfo?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[24].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(song, this, 11399)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        return lazyViewModel.shouldShowStrongLogin(song)
    }

    /**
     * 手动显示强制登录弹窗
     * @param activity Activity 上下文
     */
    fun showStrongLogin(activity: Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[24].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(activity, this, 11400).isSupported) return
        lazyViewModel.showStrongLogin(activity)
    }

    /**
     * 显示强制登录弹窗，并传入恢复播放的回调
     */
    fun showStrongLoginWithCallback(song: SongInfo?, activity: Activity?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[25].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(song, activity),
                this,
                11401
            ).isSupported
        ) return
        // The view model receives a callback that runs resumeOrStartPlayTask, which ties playback
        // resumption to this dialog.
        lazyViewModel.showStrongLogin(song, activity) { resumeOrStartPlayTask() }
    }

    /**
     * 恢复或开始播放
     */
    private fun resumeOrStartPlay() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[25].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 11403).isSupported) return
        try {
            // A paused player is resumed with play2; a player that is neither playing nor
            // buffering starts with playByFrom(0); a player that is already playing or buffering
            // is left alone.
            if (MusicPlayerHelper.getInstance().isPaused()) {
                MusicPlayerHelper.getInstance().play2()
            } else if (!MusicPlayerHelper.getInstance()
                    .isPlaying3() && !MusicPlayerHelper.getInstance().isBuffering3()
            ) {
                MusicPlayerHelper.getInstance().playByFrom(0)
            }
        } catch (e: Exception) {
            // Any exception from the player is logged and swallowed, so the callback never throws
            // back into the dialog flow.
            MLog.e("StrongLoginHelper", "[resumeOrStartPlay] exception.", e)
        }
    }

    /**
     * Adds its own switch check around resumeOrStartPlay; the proxy here gets null rather than
     * this as its receiver.
     */
    private fun resumeOrStartPlayTask() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[25].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, null, 11404).isSupported) return
        resumeOrStartPlay()
    }
}
