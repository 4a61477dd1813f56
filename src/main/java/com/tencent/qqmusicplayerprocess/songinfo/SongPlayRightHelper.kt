/*
 * Decides whether a song may be played and, when it may not, turns the refusal into a UI response.
 * checkSongRight is the core: it returns 0 for playable or a numeric reason code, working through
 * the local-cache shortcut, checkLocalSongRight, checkDownloadedSongRight for encrypted downloaded
 * files and checkCopyRight for the server rights flags. canPlay and canPlayQuality reduce that
 * code to a Boolean. checkOnPlay and its checkPlayRight and search wrappers hand the song to
 * showBlockIfNeed, which maps each code to a toast, a block alert or the onSuccess/onError
 * callbacks. checkSongRight must run in the main process, and the local-cache shortcut may write a
 * file path into the SongInfo it is given.
 */
package com.tencent.qqmusicplayerprocess.songinfo

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.exception.IncorrectProcessException
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusic.urlmanager.toBlockType
import com.tencent.qqmusiccar.config.FileConfig
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.business.strategy.LocalSongUrlStrategy
import com.tencent.qqmusiccar.v2.ext.hasCopyRight
import com.tencent.qqmusiccar.v2.ext.hasLocalFile
import com.tencent.qqmusiccar.v2.ext.isDownloadedSong
import com.tencent.qqmusiccar.v2.ext.isOfflineSong
import com.tencent.qqmusiccar.v2.ext.needPayToPlay
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.LoginInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Qualities only VIP members may play. */
private val VIP_ONLY_QUALITIES = setOf(
    SongInfo.QUALITY_SQ, SongInfo.QUALITY_HIRES, SongInfo.QUALITY_DOLBY, SongInfo.QUALITY_EXCELLENT,
    SongInfo.QUALITY_GALAXY, SongInfo.QUALITY_MASTER, SongInfo.QUALITY_MASTER_SR, SongInfo.QUALITY_WANOS
)

/** A downloaded file kept encrypted: its play right must be checked against the server state. */
private fun SongInfo.needsRightCheck(): Boolean =
    !filePath.isNullOrEmpty() && (FileConfig.isEncryptedMp4File(filePath) || !songEKeyStandard.isNullOrEmpty())

/** The downloaded quality is no longer one the server lists for the song. */
private fun SongInfo.isRightMismatch(): Boolean =
    downloadQuality > 0 && !qualities.isNullOrEmpty() && getSongQuality(downloadQuality) == null

/** The server no longer lets the current user play the song (VIP lapsed or not paid). */
private fun SongInfo.isRightExpired(): Boolean =
    playable != 1 && (isVipSong() || (songPrice > 0 && !isSongHasPaid()))

/** The requested/downloaded quality is a VIP-only one. */
private val SongInfo.isVipOnlyQuality: Boolean
    get() = downloadQuality in VIP_ONLY_QUALITIES

object SongPlayRightHelper {

    /**
     * Handles a song marked downloaded whose filePath is empty but which LocalSongUrlStrategy
     * treats as local. It looks up the cache file by the song's key, writes that path into
     * info.filePath and re-runs the full check through canPlay. The re-check cannot come back here
     * because filePath is now non-empty. On success the path stays on the SongInfo; on a failed
     * re-check it is set to null.
     */
    @JvmStatic
    private fun canPlayFromLocalCache(info: SongInfo): Boolean {
        if (info.isDownloadedSong && TextUtils.isEmpty(info.filePath)) {
            // maybe local song
            if (LocalSongUrlStrategy.isLocalSong(info)) {
                val filePath = LocalSongManager.getInstance().musicCacheHelper.getFilePath(info.key)
                if (TextUtils.isEmpty(filePath)) {
                    return false
                }
                info.filePath = filePath
                if (!canPlay(info)) {
                    info.filePath = null
                    return false
                }
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isOverseaAllowed(activity: Activity?, info: SongInfo?): Boolean {
        return true
    }

    // 快速检查歌曲是否能播放，不枝节海外鉴权和开通VIP
    @JvmStatic
    fun canPlay(info: SongInfo?) =
        when (checkSongRight(info)) {
            0 -> true
            4 -> isFreePlayable(info!!)
            else -> false
        }

    /**
     * Stricter than canPlay: only code 0 passes, so code 4 is refused even for a free-playable
     * song. A target quality of -1 skips the quality test; any other value is checked through the
     * SDK's getSongCanPlayQuality.
     */
    @JvmStatic
    fun canPlayQuality(info: SongInfo?, extras: SongPlayRightCheckParams): Boolean {
        if (info == null) {
            return false
        }
        if (!isOverseaAllowed(null, info)) {
            return false
        }

        return when (checkSongRight(info)) {
            0 -> {
                if (extras.getTargetQuality() == -1) {
                    return true
                }
                if (!OpenApiSDK.getPlayerApi().getSongCanPlayQuality(info, extras.getTargetQuality())) {
                    return false
                } else {
                    return true
                }
            }

            else -> false
        }
    }

    /**
     * Carries the optional target quality for canPlayQuality; -1, the default, means no quality
     * check. Equality and hash depend only on that value, so two params with the same quality are
     * interchangeable as map or set keys.
     */
    class SongPlayRightCheckParams(
        private val quality: Int = -1
    ) {
        fun getTargetQuality() = quality

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SongPlayRightCheckParams) return false

            if (quality != other.quality) return false
            return true
        }

        override fun hashCode(): Int {
            return quality
        }

        override fun toString(): String {
            return "SongPlayRightCheckParams(targetQuality=$quality)"
        }
    }

    /**
     * 非离线歌曲且具备版权即可播放
     */
    private fun isFreePlayable(info: SongInfo) =
        !info.isOfflineSong && info.hasCopyRight()

    /**
     * Only a file that needs a rights check is judged, meaning a non-empty path that is an
     * encrypted MP4 or has a standard ekey; any other file returns 0 at once. Order matters: a
     * quality mismatch (6) is tested before expiry, so a file that is both no longer listed and
     * expired gets 6.
     */
    private fun checkDownloadedSongRight(info: SongInfo): Int {
        if (info.needsRightCheck()) {
            if (info.isRightMismatch()) {
                MLog.i(TAG, "[checkSongRight] not match:$info file = ${info.filePath}")
                return 6
            }
            if (info.isRightExpired()) {
                MLog.i(TAG, "[checkSongRight] expired:$info file = ${info.filePath}")
                if (FileConfig.isEncryptedMp4File(info.filePath)) {
                    val fileTail = FileConfig.getFileExtension(info.filePath)
                    if (TextUtils.isEmpty(fileTail)) {
                        MLog.i(TAG, "[checkSongRight] expired empty fileTail")
                        return 9
                    }
                    if (fileTail == "mmp4") {
                        MLog.i(TAG, "[checkSongRight] expired dolby")
                        return 9
                    }
                    if (fileTail == "mflac2") {
                        MLog.i(TAG, "[checkSongRight] expired masterTape")
                        return 10
                    }

                    if (fileTail == "mflac4" || fileTail == "mflac3") {
                        MLog.i(TAG, "[checkSongRight] expired galaxy")
                        return 11
                    }
                }
                if (info.hasCopyRight() && !SongInfoUtil.isSupportedSong(info)) {
                    return 4
                } else {
                    MLog.i(TAG, "[checkSongRight]encrypt song[$info] right expired need pay")
                    return 5
                }
            }
        }
        // Reached when no check applies or none failed; the local file is treated as playable.
        MLogEx.getPlayer().info(TAG, "local file can play.")
        return 0
    }

    /**
     * Entry point for playing: it validates inputs synchronously and hands the rest to
     * showBlockIfNeed, whose outcome arrives later through the callbacks. A null info reports 1001
     * immediately and stops. A null activity is only logged; the check continues and later dialogs
     * receive the null activity.
     */
    @JvmStatic
    fun checkOnPlay(
        activity: Activity?,
        info: SongInfo?,
        quality: Int = -1,
        onSuccess: ((quality: Int, isFluency: Boolean, isChargeOk: Boolean) -> Unit)?,
        onError: ((errCode: Int) -> Unit)?,
    ) {
        if (info == null) {
            MLog.e(TAG, "[checkOnPlay]: null songInfo!")
            onError?.invoke(1001)
            return
        }
        
        if (activity == null) {
            MLog.e(TAG, "[checkOnPlay]: null activity. callstack: ${QQMusicUEConfig.callStack()}")
        }

        if (!isOverseaAllowed(activity, info)) {
            MLog.e(TAG, "[checkOnPlay]: oversea limit.")
            onError?.invoke(1002)
            return
        }
        
        showBlockIfNeed(info, quality, activity, onSuccess, onError)
    }

    /**
     * Same as checkOnPlay, under the name the player screens call.
     */
    @JvmStatic
    fun checkPlayRight(
        activity: Activity?,
        info: SongInfo?,
        quality: Int = -1,
        onSuccess: ((quality: Int, isFluency: Boolean, isChargeOk: Boolean) -> Unit)?,
        onError: ((errCode: Int) -> Unit)?,
    ) = checkOnPlay(activity, info, quality, onSuccess, onError)

    /**
     * Same as canPlayQuality: whether the song may be played at the quality in [extras].
     */
    @JvmStatic
    fun checkPlayRight(info: SongInfo?, extras: SongPlayRightCheckParams): Boolean = canPlayQuality(info, extras)

    /**
     * Wraps checkOnPlay's onSuccess with a traffic guard. When streaming is allowed (isFluency)
     * and APKTrafficHelper reports the limit reached, a song that is neither in the SDK cache nor
     * on disk waits for the user's answer in a dialog, and that answer replaces isFluency. In
     * every other case onSuccess receives the values unchanged.
     */
    @JvmStatic
    fun checkOnPlayForSearch(
        activity: Activity?,
        info: SongInfo?,
        quality: Int,
        onSuccess: ((quality: Int, isFluency: Boolean, isChargeOk: Boolean) -> Unit)?,
        onError: ((errCode: Int) -> Unit)?,
    ) {
        checkOnPlay(activity, info, quality, { quality, isFluency, isChargeOk ->
            if (isFluency) {
                // 流量已达上限且歌曲无缓存、无本地文件时，先弹窗确认
                if (APKTrafficHelper.hasReachLimit()) {
                    // isCached is null when info is null or the cache query returns no entry, and
                    // the test below treats null as not cached.
                    val isCached = info?.let { OpenApiSDK.getSongCacheApi().querySongsCacheState(listOf(it), true).getOrNull(0) }
                    if (isCached != true && (info == null || !info.hasLocalFile())) {
                        APKTrafficHelper.showTrafficReachLimitDialog { isContinue ->
                            onSuccess?.invoke(quality, isContinue, isChargeOk)
                        }
                        // Leaves only the lambda, so the onSuccess call below is skipped; the
                        // dialog callback delivers the result instead.
                        return@checkOnPlay
                    }
                }
            }
            onSuccess?.invoke(quality, isFluency, isChargeOk)
        }, onError)
    }

    private fun checkCopyRight(info: SongInfo): Int {
        if (info.songTypeInner == 21) {
            MLog.i(TAG, "[checkSongRight]is upload local song[$info], has no copyRight")
            return 1
        }
        return if (info.hasCopyRight() && !SongInfoUtil.isSupportedSong(info)) { //是否具备播放CopyRight
            0        //具备CopyRight则不需要开通播放权限
        } else {
            if (info.needPayToPlay()) {
                MLog.i(TAG, "[checkSongRight]need pay to play song[$info]")
                2
            } else {
                MLog.i(TAG, "[checkSongRight]has no copyRight to play song[$info]")
                1
            }
        }
    }

    /**
     * Routes by the file on disk. With no path only the server rights count. A missing file for an
     * offline song gives 1003, shown as a no-local-file toast. An existing file that is offline or
     * known to the download API is judged by checkDownloadedSongRight. Any other case, such as a
     * missing non-offline file or an existing file the download API does not list, falls back to
     * checkCopyRight.
     */
    private fun checkLocalSongRight(info: SongInfo): Int {
        if (TextUtils.isEmpty(info.filePath)) {
            return checkCopyRight(info)
        }
        val fileExists: Boolean = Util4File.isFileExists(info.filePath)
        MLog.d(TAG, "[checkSongRight], filePath: ${info.filePath}, fileExists: $fileExists")
        if (!fileExists && info.isOfflineSong) {
            // 离线歌曲不存在
            MLog.i(TAG, "[checkSongRight] file not exists. file = " + info.filePath)
            return 1003
        }
        if (fileExists && (info.isOfflineSong || OpenApiSDK.getDownloadApi().isSongDownloaded(info))) {
            // 如果歌曲存在，且是离线歌曲或者已经下载的歌曲，都走本地文件检查
            return checkDownloadedSongRight(info)
        }
        return checkCopyRight(info)
    }

    /**
     * Turns the right code into UI. Each call launches a new coroutine on the Main dispatcher.
     * Because map sits downstream of flowOn(Dispatchers.IO), the when block and its dialogs,
     * toasts and callbacks run on Main. An exception thrown inside map is logged by catch, and no
     * further callback fires for that call.
     */
    @JvmStatic
    private fun showBlockIfNeed(
        info: SongInfo,
        quality: Int,
        activity: Activity?,
        onSuccess: ((quality: Int, isFluency: Boolean, isChargeOk: Boolean) -> Unit)?,
        onError: ((errCode: Int) -> Unit)?,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            flowOf(checkSongRight(info))
                .flowOn(Dispatchers.IO)
                .map { ret ->
                    MLogEx.getPlayer().info(TAG, "checkSongRight ret: $ret, quality: $quality")
                    when (ret) {
                        // Code 0 with quality -1 reports playable at quality 4 straight away. When
                        // TryPlayUrlStrategy says try-play should be used loosely, a block alert
                        // of type 0 is also shown and isChargeOk stays false. Its goWork calls
                        // onSuccess again with the requested quality only if the try-play
                        // condition no longer holds when the user acts.
                        0 -> {
                            if (quality == -1) {
                                var isChargeOk = false
                                if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(info)) {
                                    BlockAlertHelper.showAlertWithRunnables(activity, info, 0, 0,
                                        goWork = object : Runnable {
                                            override fun run() {
                                                if (!TryPlayUrlStrategy.shouldLooselyUseTry2Play(info)) {
                                                    onSuccess?.invoke(quality, true, true)
                                                }
                                            }
                                        }
                                    )
                                } else {
                                    isChargeOk = true
                                }
                                // Runs on both branches, so after the alert onSuccess can be
                                // called twice: once here with quality 4, once more from goWork.
                                onSuccess?.invoke(4, true, isChargeOk)
                            } else {
                                // check quality
                                if (OpenApiSDK.getPlayerApi().getSongCanPlayQuality(info, quality)) {
                                    // The SDK allows the requested quality, so it is played as
                                    // charged.
                                    onSuccess?.invoke(quality, true, true)
                                } else {
                                    // Quality refused: an alert keyed by the quality's block type
                                    // is shown, while onSuccess is told at once to play quality 4
                                    // with isChargeOk false. Accepting the alert calls onSuccess
                                    // again at the requested quality. Dismissing it does nothing,
                                    // through BlockIfNeedNoopRunnable.
                                    BlockAlertHelper.showAlertWithRunnables(activity, info, quality.toBlockType(), 0,
                                        goWork = object : Runnable {
                                            override fun run() {
                                                onSuccess?.invoke(quality, true, true)
                                            }
                                        },
                                        failWork = BlockIfNeedNoopRunnable
                                    )
                                    onSuccess?.invoke(4, true, false)
                                }
                            }
                        }

                        1, 2 -> {
                            // The block type comes from the song's downloadQuality, not the
                            // requested quality. For example, a song whose downloadQuality is
                            // QUALITY_SQ gets type 28 even when quality is -1; otherwise the
                            // requested quality is converted by toBlockType.
                            val blockType = if (info.isVipOnlyQuality) {
                                28
                            } else {
                                quality.toBlockType()
                            }
                            if (SongActionIcon.shouldShowVIP(info)) {
                                BlockAlertHelper.showAlertWithRunnables(activity, info, blockType, 0,
                                    goWork = object : Runnable {
                                        override fun run() {
                                            onSuccess?.invoke(quality, false, false)
                                        }
                                    },
                                    failWork = object : Runnable {
                                        override fun run() {
                                            // 播放失败
                                            onError?.invoke(ret)
                                        }
                                    })
                            } else {
                                BlockAlertHelper.showAlertWithRunnables(activity, info, blockType, 0,
                                    goWork = object : Runnable {
                                        override fun run() {
                                            onSuccess?.invoke(quality, false, false)
                                        }
                                    },
                                    failWork = object : Runnable {
                                        override fun run() {
                                            // 播放失败
                                            onError?.invoke(ret)
                                        }
                                    })
                            }
                        }

                        // Code 6 means the downloaded file's quality is no longer listed for the
                        // song. It ends with a decrypt-error toast and onError, and no alert or
                        // retry is offered.
                        6, 1001 -> {
                            ToastBuilder.showShortKeyTextArgs("PLAY_ERR_DECRYPT")
                            onError?.invoke(ret)
                        }

                        4 -> {
                            if (isFreePlayable(info)) {
                                onSuccess?.invoke(quality, true, true)
                            } else {
                                BlockAlertHelper.showAlertWithRunnables(activity, info, 12, 0,
                                    goWork = object : Runnable {
                                        override fun run() {
                                            onSuccess?.invoke(quality, false, false)
                                        }
                                    },
                                    failWork = object : Runnable {
                                        override fun run() {
                                            // 播放失败
                                            onError?.invoke(ret)
                                        }
                                    })
                            }
                        }

                        // Expired-rights codes from checkDownloadedSongRight (5 generic, 10 and 11
                        // by file extension) share block type 12. Only the code handed to onError
                        // on failure tells them apart.
                        5, 10, 11 -> {
                            BlockAlertHelper.showAlertWithRunnables(activity, info, 12, 0,
                                goWork = object : Runnable {
                                    override fun run() {
                                        onSuccess?.invoke(quality, false, false)
                                    }
                                },
                                failWork = object : Runnable {
                                    override fun run() {
                                        // 播放失败
                                        onError?.invoke(ret)
                                    }
                                })
                        }

                        // Code 9 (an encrypted MP4 with an empty or mmp4 extension) gets its own
                        // block type, 26.
                        9 -> {
                            BlockAlertHelper.showAlertWithRunnables(activity, info, 26, 0,
                                goWork = object : Runnable {
                                    override fun run() {
                                        onSuccess?.invoke(quality, false, false)
                                    }
                                },
                                failWork = object : Runnable {
                                    override fun run() {
                                        // 播放失败
                                        onError?.invoke(ret)
                                    }
                                })
                        }

                        // Comes from checkLocalSongRight when an offline song's file is gone.
                        1003 -> {
                            ToastBuilder.showShortKeyTextArgs("PLAY_ERR_NO_LOCAL_FILE")
                            onError?.invoke(ret)
                        }

                        7 -> {
                            if (activity != null) {
                                LoginDialog().setLoginInterface(object : LoginInterface {
                                    override fun onLoginResult(isLoginSuccess: Boolean): Boolean {
                                        if (!isLoginSuccess) {
                                            onError?.invoke(7)
                                        }
                                        return false
                                    }
                                }).show(activity)
                            }
                        }

                        1002 -> {
                            ToastBuilder.showShortKeyTextArgs("PLAY_ERR_OVER_SEA_LIMIT")
                            onError?.invoke(ret)
                        }

                        else -> {
                            // Unlisted codes are only logged; neither onSuccess nor onError is
                            // called, so the caller gets no answer.
                            MLog.e(TAG, "error case $ret")
                        }
                    }
                    // map must produce a value; Unit is emitted and discarded by the empty
                    // collect(), which only drives the single emission through map.
                    Unit
                }
                .catch { exception ->
                    MLog.e(TAG, "[showBlockIfNeed] exception.", exception)
                }
                .collect()
        }
    }

    /**
     * 返回 0 表示可播放，其余为受限原因码
     */
    @WorkerThread
    fun checkSongRight(info: SongInfo?): Int {
        // Rights are evaluated only in the main process. Any other process gets
        // IncorrectProcessException instead of a code, and canPlay and canPlayQuality pass it on
        // to their callers.
        if (!ProcessUtil.isMainProcess(UtilContext.getApp())) {
            throw IncorrectProcessException()
        }
        if (info == null) {
            MLog.i(TAG, "[checkSongRight] null song from " + QQMusicUEConfig.callStack())
            return 1
        }
        
        // Gives 0 only after the nested check inside canPlayFromLocalCache passed with the cached
        // path. When that check fails, info.filePath has been reset to null before
        // checkLocalSongRight runs.
        if (canPlayFromLocalCache(info)) {
            return 0
        }
        
        return checkLocalSongRight(info)
    }

    private const val TAG = "SongPlayRightHelper"
}
