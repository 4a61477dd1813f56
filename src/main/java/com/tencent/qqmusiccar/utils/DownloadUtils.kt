/*
 * Gathers the app's download entry points around the OpenApiSDK download API. A request passes
 * guard checks in a fixed order (network and storage first, then login, traffic limit and a
 * mobile-network prompt for lists, or BlockManager's check for single songs), and the first
 * failing check gives its own feedback and stops the request. Accepted songs go to a background
 * job that adds them to the SDK, checks whether each is downloadable, and posts a result toast to
 * the main thread. The mobile-network prompt stores the user's choice in ConfigPreferences, which
 * isForbidMobileNetwork reads on later requests.
 */
package com.tencent.qqmusiccar.utils

import android.view.View
import androidx.fragment.app.FragmentManager
import com.tencent.config.NewFilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.download.DownloadQualityRule
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.urlmanager.transformToDownloadBlockAction
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.download.DownloadTask
import com.tencent.qqmusiccar.common.download.entrance.DownloadHelper
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.business.download.AddToDownloadListState
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.utils.block.BlockManager
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.launchInGlobalScope

/**
 * 下载工具类
 */
object DownloadUtils {
    /**
     * Sets the SDK download directory from NewFilePathConfig, then initialises DownloadManager,
     * whose completion callback only writes a log line.
     */
    fun init() {
        val switches3 = SwordSwitches.switches3
        // Most methods open with this pattern: if the given bit of a switches3 byte is set (here
        // bit 3 of index 144) and SwordProxy reports the call as supported, the method returns at
        // once and none of its own code runs.
        if (switches3 != null && ((switches3[144].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23556).isSupported
        ) return

        // 配置下载路径
        OpenApiSDK.getDownloadApi()
            .setDownloadDirPath(NewFilePathConfig.getDownloadSongPath().path)

        // 初始化DownloadManager
        DownloadManager.init { MLog.i(TAG, "DownloadManager initialized") }
    }

    /**
     * Entry point for several songs. Each guard below returns on failure, so only the first
     * failing one gives feedback; if all pass, the copied list is submitted in the background.
     */
    fun downloadSongList(
        songInfoList: ArrayList<SongInfo>?,
        quality: Int,
        fragmentManager: FragmentManager,
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[144].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfoList,
                    quality,
                    fragmentManager
                ), this, 23557
            ).isSupported
        ) return

        // Null and empty input are treated alike: a toast and no further work.
        if (songInfoList.isNullOrEmpty()) {
            ToastBuilder.showKeyText("EMPTY_SELECT_SONG_LIST")
            return
        }
        // 做一次浅拷贝
        val songInfoListNoCheck = ArrayList(songInfoList)

        if (songInfoListNoCheck.isEmpty()) {
            ToastBuilder.showKeyText("ALREADY_DOWNLOAD")
            MLog.i(TAG, "downloadSongList songInfoListNotExists is empty")
            return
        }

        // 先检查当前网络是否可用
        if (isNetworkUnAvailable()) {
            MLog.i(TAG, "downloadSongList isNetworkUnAvailable")
            return
        }

        // 检查当前存储可用空间
        if (isStorageUnAvailable()) {
            MLog.i(TAG, "downloadSongList isStorageUnAvailable")
            return
        }

        // 检查当前是否登录
        if (isLoginUnAvailableIfNeed(songInfoListNoCheck, quality)) {
            MLog.i(TAG, "downloadSongList isLoginUnAvailableIfNeed")
            return
        }

        // 检查当前是否达到流量限制
        if (APKTrafficHelper.hasReachLimit()) {
            APKTrafficHelper.showTrafficReachLimitDialog(
                DownloadSongListCallback(
                    songInfoListNoCheck,
                    quality
                )
            )
            return
        }

        // 检查当前是否为手机网络
        if (isForbidMobileNetwork()) {
            MLog.i(TAG, "downloadSongList isForbidMobileNetwork")
            showMobileFlowRemindDialog(songInfoListNoCheck, quality, fragmentManager)
            return
        }

        submitSongListAsync(songInfoListNoCheck, quality)
    }

    /**
     * Single-song entry point: after the network and storage checks it defers to
     * BlockManager.checkBeforeDownload with a DownloadBlockCallback holding the song, quality,
     * fragment manager and optional callback. The login, traffic-limit and mobile-network checks
     * of downloadSongList are not made here.
     */
    fun download(
        songInfo: SongInfo,
        quality: Int,
        fragmentManager: FragmentManager,
        callback: (() -> Unit)? = null
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[144].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfo,
                    quality,
                    fragmentManager,
                    callback
                ), this, 23560
            ).isSupported
        ) return

        MLog.i(
            TAG, "download name = ${songInfo.songName}" +
                    ", id = ${songInfo.songId}" +
                    ", quality = $quality"
        )

        // 检查当前网络是否可用
        if (isNetworkUnAvailable()) {
            MLog.i(TAG, "download isNetworkUnAvailable")
            return
        }

        // 检查当前存储可用空间
        if (isStorageUnAvailable()) {
            MLog.i(TAG, "download isStorageUnAvailable")
            return
        }

        // Without a top activity the block check cannot run, so the request is dropped with only
        // an error log.
        ActivityUtils.getTopActivity()?.let {
            BlockManager.checkBeforeDownload(
                it,
                songInfo,
                quality,
                DownloadBlockCallback(songInfo, quality, fragmentManager, callback)
            )
        } ?: run {
            MLog.e(TAG, "download getTopActivity is null")
        }
    }

    /**
     * Follows the same path as download, differing only in its hook id and log text, and its
     * callback has no default value.
     */
    fun resumeDownloadTask(
        songInfo: SongInfo,
        quality: Int,
        fragmentManager: FragmentManager,
        callback: (() -> Unit)?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[144].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfo,
                    quality,
                    fragmentManager,
                    callback
                ), this, 23559
            ).isSupported
        ) return

        // 检查当前网络是否可用
        if (isNetworkUnAvailable()) {
            MLog.i(TAG, "resumeDownloadTask isNetworkUnAvailable")
            return
        }

        // 检查当前存储可用空间
        if (isStorageUnAvailable()) {
            MLog.i(TAG, "resumeDownloadTask isStorageUnAvailable")
            return
        }

        ActivityUtils.getTopActivity()?.let {
            BlockManager.checkBeforeDownload(
                it,
                songInfo,
                quality,
                // A resume passes the same checks as a new download.
                DownloadBlockCallback(songInfo, quality, fragmentManager, callback)
            )
        } ?: run {
            MLog.e(TAG, "resumeDownloadTask getTopActivity is null")
        }
    }

    /**
     * 是否所有的歌曲都能下载
     */
    private fun canAllSongsDownload(songInfoList: List<SongInfo>, quality: Int): Boolean {
        val switches3 = SwordSwitches.switches3
        // For methods that return a value the hook differs: when the bit is set and the proxy
        // reports supported, the proxy's result is cast and returned instead of the computed one.
        if (switches3 != null && ((switches3[145].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfoList,
                    quality
                ), this, 23564
            )
            if (result.isSupported) return result.result as Boolean
        }

        // Stops at the first song the SDK says cannot be downloaded at the quality
        // DownloadQualityRule resolves for it; an empty list yields true.
        songInfoList.forEach {
            val songQuality = DownloadQualityRule.findDownloadableQuality(it, quality)
            if (!OpenApiSDK.getDownloadApi().canSongDownload(it, songQuality)) return false
        }
        return true
    }

    internal fun getDownloadQuality(quality: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 23572)
            if (result.isSupported) return result.result as Int
        }
        // For example, 40 gives 1, while any other input, such as 0 or 1000, gives 1000.
        return if (quality == 40) 1 else 1000
    }

    /**
     * 同步一份已下载的歌曲信息给SDK
     */
    fun syncDownloadTaskToSDKDB(taskList: List<DownloadTask>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(taskList, this, 23571).isSupported
        ) return
        // Null and empty lists are only logged; otherwise the sync runs as a global-scope
        // coroutine through SyncDownloadTaskToSdkDbCallback.
        if (taskList.isNullOrEmpty()) {
            MLog.d(TAG, "[syncDownloadTaskToSDKDB] task is null or empty")
            return
        }
        launchInGlobalScope(SyncDownloadTaskToSdkDbCallback(taskList))
    }

    /**
     * 删除所有本地缓存的歌曲
     */
    fun deleteAllDownloadSong() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23573).isSupported
        ) return

        // The delete runs inside the listener, so it only happens once the SDK hands back the
        // downloaded songs, and it deletes the whole list it receives.
        OpenApiSDK.getDownloadApi().getDownloadSongs {
            OpenApiSDK.getDownloadApi().deleteDownloadSongList(it)
        }
    }

    /**
     * 检查是否已登录
     * @return 是否禁止下载
     */
    private fun isLoginUnAvailableIfNeed(
        songInfoList: ArrayList<SongInfo>,
        quality: Int
    ): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[144].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(songInfoList, quality), this, 23558)
            if (result.isSupported) return result.result as Boolean
        }

        // Returning false means the request may go on: either every song can be downloaded or
        // open-id info exists.
        if (DownloadHelper.canDownloadAll(songInfoList, quality) || UserHelper.getOpenIdInfo() != null) {
            return false
        }

        // 未登录的情况需要登录才能下载
        ActivityUtils.getTopActivity()?.let {
            LoginDialog().show(it)
        } ?: run {
            MLog.i(TAG, "isLoginUnAvailableIfNeed getTopActivity is null")
        }
        // Returns true even when no activity was available for the login dialog, so the request is
        // stopped either way.
        return true
    }

    /**
     * 检查网络是否可用
     *
     * @return 是否无网
     */
    private fun isNetworkUnAvailable(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23570)
            if (result.isSupported) return result.result as Boolean
        }

        // The NO_NETWORK toast is shown here as a side effect, so callers only log and return.
        return if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            false
        } else {
            ToastBuilder.showKeyText("NO_NETWORK")
            true
        }
    }

    /**
     * 检查存储空间是否可用
     *
     * @return 是否存储空间不足
     */
    private fun isStorageUnAvailable(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23566)
            if (result.isSupported) return result.result as Boolean
        }
        return if (DownloadHelper.hasEnoughStorage()) {
            false
        } else {
            // On a shortage an exposure statistic is submitted before the toast; the caller then
            // only logs and returns.
            ExposureStatistics.with(5013668).addInt7(1).submit()
            ToastBuilder.showKeyText("STORAGE_UN_AVAILABLE")
            true
        }
    }

    /**
     * 检查当前网络是否为手机网络
     */
    internal fun isForbidMobileNetwork(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23567)
            if (result.isSupported) return result.result as Boolean
        }

        // Wi-Fi never triggers the prompt; on any other connection the stored isMobileFlowRemind
        // flag decides, so once the cancel button has stored false, later list downloads skip the
        // prompt.
        return if (NetworkUtil.isWifiConnected(MusicApplication.getContext())) {
            false
        } else {
            ConfigPreferences.getInstance().isMobileFlowRemind
        }
    }

    /**
     * 弹出移动网络提示框
     */
    internal fun showMobileFlowRemindDialog(
        songInfoList: ArrayList<SongInfo>,
        quality: Int,
        fragmentManager: FragmentManager,
        callback: (() -> Unit)? = null
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfoList,
                    quality,
                    fragmentManager,
                    callback
                ), this, 23568
            ).isSupported
        ) return

        // Both buttons continue this download; they differ only in the flag stored for later
        // requests.
        SimpleTipDialog.CommonTipDialogBuilder()
            .setContent("当前网络为运营商网络，下载会消耗流量，是否下载")
            .setTextCancel("不再提醒")
            .setOnCancelListener { onDontRemindClicked(callback, songInfoList, quality, it) }
            .setTextConfirm("继续下载")
            .setOnConfirmListener { onContinueDownloadClicked(callback, songInfoList, quality, it) }
            .build()
            .show(fragmentManager, "mobileFlowRemind")
    }

    private fun onContinueDownloadClicked(
        callback: (() -> Unit)?,
        songInfoList: ArrayList<SongInfo>,
        quality: Int,
        view: View
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[147].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    callback,
                    songInfoList,
                    quality,
                    view
                ), null, 23578
            ).isSupported
        ) return

        // Storing true keeps the prompt on for the next download over mobile network.
        ConfigPreferences.getInstance().isMobileFlowRemind = true
        dispatchDownload(callback, songInfoList, quality)
    }

    private fun onDontRemindClicked(
        callback: (() -> Unit)?,
        songInfoList: ArrayList<SongInfo>,
        quality: Int,
        view: View
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[147].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    callback,
                    songInfoList,
                    quality,
                    view
                ), null, 23577
            ).isSupported
        ) return

        // Storing false turns the prompt off for later downloads, yet this download still
        // proceeds.
        ConfigPreferences.getInstance().isMobileFlowRemind = false
        dispatchDownload(callback, songInfoList, quality)
    }

    /**
     * 分发下载。
     */
    private fun dispatchDownload(
        callback: (() -> Unit)?,
        songInfoList: ArrayList<SongInfo>,
        quality: Int
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[146].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    callback,
                    songInfoList,
                    quality
                ), this, 23569
            ).isSupported
        ) return

        // 传递了回调时，直接回调
        callback?.invoke() ?: run {
            // 只有一首的情况
            if (songInfoList.size == 1) {
                val songInfo = songInfoList[0]
                submitSongAsync(songInfo, quality)
            } else {
                submitSongListAsync(songInfoList, quality)
            }
        }
    }

    internal fun submitSongListAsync(songInfoList: ArrayList<SongInfo>, quality: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[145].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(songInfoList, quality), this, 23561).isSupported
        ) return
        // The SDK call and the result check run on a background thread through JobDispatcher; this
        // method returns immediately.
        JobDispatcher.doOnBackground { addSongsInBackground(songInfoList, quality) }
    }

    private fun addSongsInBackground(songInfoList: ArrayList<SongInfo>, quality: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    songInfoList,
                    quality
                ), null, 23574
            ).isSupported
        ) return

        OpenApiSDK.getDownloadApi().addSongsToDownloadList(songInfoList, quality)
        // The result check runs after the songs are added, on the same background thread.
        showAddToDownloadListResult(songInfoList, quality)
    }

    private fun showAddToDownloadListResult(list: List<SongInfo>, quality: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(list, quality), this, 23562).isSupported
        ) return

        // Every song downloadable gives state 0, otherwise 1; the state's flags then choose the
        // message in showDownloadListResult.
        AddToDownloadListState(if (canAllSongsDownload(list, quality)) 0 else 1).also {
            showDownloadListToast(it, quality)
        }
    }

    internal fun submitSongAsync(songInfo: SongInfo, quality: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(songInfo, quality), this, 23563).isSupported
        ) return

        JobDispatcher.doOnBackground { downloadSongInBackground(songInfo, quality) }
    }

    private fun downloadSongInBackground(songInfo: SongInfo, quality: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(songInfo, quality), null, 23575).isSupported
        ) return

        OpenApiSDK.getDownloadApi().downloadSong(songInfo, quality)
        // Wraps the single song in a list so single and list downloads share the same result
        // check.
        showAddToDownloadListResult(listOf(songInfo), quality)
    }

    private fun showDownloadListToast(
        result: AddToDownloadListState,
        quality: Int,
        songInfo: SongInfo? = null
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[145].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    result,
                    quality,
                    songInfo
                ), this, 23565
            ).isSupported
        ) return

        MLog.i(TAG, "showDownloadListToast result = $result")

        // The result is posted to the main thread because this is reached from the background job,
        // and the toasts and dialogs need the UI thread.
        JobDispatcher.doOnMain { showDownloadListResult(result, quality) }
    }

    private fun showDownloadListResult(
        result: AddToDownloadListState,
        quality: Int
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[146].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(result, quality), null, 23576).isSupported
        ) return

        // Branches are tested in order and only the first true one runs, so a state with several
        // flags set gets the earliest branch's message; a state with none of them shows nothing.
        when {
            result.isAddSucceeded -> {
                ToastBuilder.showSuccessKey("add_download_list_partially")
            }

            result.isSuccessOrQueued -> {
                ToastBuilder.showSuccessKey("add_download_suc")
            }

            result.isBlocked -> {
                // When offline nothing is shown here apart from the NO_NETWORK toast that
                // isNetworkUnAvailable raises itself.
                if (!isNetworkUnAvailable()) {
                    ActivityUtils.getTopActivity()?.let {
                        // With a blocked song the alert uses the download block action derived
                        // from the quality; without one a plain cannot_download toast is shown.
                        result.blockSongInfo?.let { songInfo ->
                            BlockAlertHelper.showAlertWithRunnables(
                                it,
                                songInfo,
                                quality.transformToDownloadBlockAction(),
                                0
                            )
                        } ?: run {
                            ToastBuilder.showKeyText("cannot_download")
                        }
                    } ?: run {
                        MLog.e(TAG, "showDownloadListToast songInfo is null")
                    }
                }
            }

            result.isAlreadyInList -> {
                ToastBuilder.showKeyText("already_download_same_single")
            }
        }
    }

    /**
     * Log tag shared by every log call in this object.
     */
    private const val TAG = "DownloadUtils"
}
