/*
 * Gates online playback on a monthly traffic cap that the user sets. The cap, in GB, lives in
 * MusicPreferences; the month's usage comes from TrafficManager in MB and is converted to GB.
 * hasReachLimit compares the two, but a local preference and the remote config can each switch the
 * check off. Callers ask needDisableOnlinePlayWithBlock before playing, can show a confirmation
 * dialog on the main thread, or fall back to local and downloaded songs on a background job. The
 * only state held here is the volatile config, which setTrafficConfig writes and the limit check
 * and dialog text read.
 */
package com.tencent.qqmusiccar.network.traffic

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.config.GlobalTrafficLimitConfig
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 播歌流量限额：用户在设置页设置每月的流量上限（GB），本月已用流量达到上限后，在线播放和下载前先弹窗确认。
 * 云控配置可整体关闭限额。
 */
object APKTrafficHelper {

    private const val TAG = "APKTrafficHelper"
    private const val KEY_DO_NOT_SHOW_TRAFFIC_REMIND = "KEY_DO_NOT_SHOW_TRAFFIC_REMIND_DIALOG"
    /**
     * Divisor that turns the MB reading into GB: 2560 MB reads as 2.5 GB.
     */
    private const val MB_PER_GB = 1024f

    /** 本地歌曲播放列表类型（全部本地歌曲）。 */
    private const val PLAY_LIST_TYPE_LOCAL = 1

    /**
     * Stays null until setTrafficConfig runs, so until then neither the remote switch nor the
     * remote dialog text applies. Volatile so a config set on one thread is seen by checks and the
     * dialog on others.
     */
    @Volatile
    private var trafficConfig: GlobalTrafficLimitConfig? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 云控下发的流量限额配置。
     */
    fun setTrafficConfig(config: GlobalTrafficLimitConfig) {
        MLog.i(TAG, "[setTrafficConfig] $config")
        trafficConfig = config
    }

    /**
     * 用户设置的每月流量上限，单位GB；未设置时小于等于0。
     */
    val userSetMaxLimitGB: Float
        get() = MusicPreferences.getInstance().userSetMaxTrafficGb

    fun setMaxTrafficLimit(limitGB: Float) {
        MLog.i(TAG, "[setMaxTrafficLimit] $limitGB")
        MusicPreferences.getInstance().userSetMaxTrafficGb = limitGB
    }

    fun isUserSetMaxTrafficLimit(): Boolean = userSetMaxLimitGB > 0

    /**
     * 本月已消耗的流量，单位GB。
     */
    fun getTrafficGBThisMonth(): Float = TrafficManager.getMonthTrafficMB() / MB_PER_GB

    /**
     * 限额未被关闭、用户设置了上限，且本月流量已达到上限时返回true。
     */
    fun hasReachLimit(): Boolean {
        if (MusicPreferences.getInstance().isDisableTrafficLimit) {
            return false
        }
        if (trafficConfig?.isLimitDisabled == true) {
            return false
        }
        val limit = userSetMaxLimitGB
        // A cap of zero or less means unset, so nothing is blocked. With a 5 GB cap and 5120 MB
        // used this month, 5120 / 1024 = 5, so the next line returns true.
        if (limit <= 0) {
            return false
        }
        return getTrafficGBThisMonth() >= limit
    }

    /**
     * 在线播放前的判断：达到限额且歌曲没有本地文件时禁止在线播放。
     */
    fun needDisableOnlinePlayWithBlock(songInfo: SongInfo?): Boolean {
        if (!hasReachLimit()) {
            return false
        }
        // Past the cap, a song whose file exists on the device still plays, since it needs no
        // online traffic.
        return !LocalSongManager.isSongFileExist(songInfo)
    }

    /**
     * 用户选择不再提醒设置流量限额。
     */
    fun setDoNotShowTrafficRemindDialog() {
        SimpleMMKV.mmkv.putBoolean(KEY_DO_NOT_SHOW_TRAFFIC_REMIND, true)
    }

    /**
     * 达到流量限额的确认弹窗，用户选择继续时回调true，取消或关闭时回调false。
     * 没有可用的界面时直接回调false。
     */
    fun showTrafficReachLimitDialog(callback: ((Boolean) -> Unit)? = null) {
        // Posted to the main looper so the top activity and its fragment manager are used on the
        // UI thread. The callback therefore runs only after this call returns, including the
        // no-activity case.
        mainHandler.post {
            val activity = ActivityUtils.getTopActivity() as? FragmentActivity
            if (activity == null || activity.isFinishing) {
                MLog.e(TAG, "[showTrafficReachLimitDialog] no activity")
                callback?.invoke(false)
                return@post
            }
            // A non-empty remote text wins. Otherwise the built-in text shows the user's cap in
            // GB.
            val content = trafficConfig?.toastText?.takeIf { it.isNotEmpty() }
                ?: "本月播歌流量已达到设置的限额${userSetMaxLimitGB}GB，继续播放将消耗流量，是否继续？"
            SimpleTipDialog.CommonTipDialogBuilder()
                .setTitleContent("流量提醒")
                .setContent(content)
                .setTextCancel("取消")
                .setOnCancelListener { callback?.invoke(false) }
                .setOnCloseClickListener { callback?.invoke(false) }
                .setTextConfirm("继续")
                .setOnConfirmListener { callback?.invoke(true) }
                .build()
                .show(activity.supportFragmentManager, "trafficReachLimit")
        }
    }

    /**
     * 可离线播放的歌曲：本地扫描和已下载的歌曲；checkFile为true时只保留文件存在的歌曲。
     * 会读数据库，不要在主线程调用。
     */
    @JvmOverloads
    fun getOfflinePlaySongs(checkFile: Boolean = false): List<SongInfo> {
        val songs = LocalSongManager.getInstance().scanAndDownloadSongs
        if (!checkFile) {
            return songs
        }
        // With checkFile, entries whose file is gone are dropped, so playOfflineSongs queues only
        // songs that can play.
        return songs.filter { LocalSongManager.isSongFileExist(it) }
    }

    /**
     * 无网时播放可离线播放的歌曲。
     */
    fun playOfflineSongs() {
        JobDispatcher.doOnBackground {
            val songs = getOfflinePlaySongs(true)
            if (songs.isEmpty()) {
                MLog.i(TAG, "[playOfflineSongs] no offline songs")
                return@doOnBackground
            }
            // Starts playback at the first song of the filtered list, using the local song list
            // type.
            MusicPlayerHelper.getInstance().playSongs2(0L, PLAY_LIST_TYPE_LOCAL, songs, 0, 0, false, "")
        }
    }
}
