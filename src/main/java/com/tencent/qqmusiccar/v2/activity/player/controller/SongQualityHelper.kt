/*
 * Decides whether a song can switch to a requested playback quality, drives the switch and reports
 * the outcome with toasts, dialogs and animations. A switch enters through selectSongQuality,
 * which wraps the caller's callback and hands off to handleQualityResult. That step runs
 * checkQualityPlayable and branches on its integer code: apply, ask for login, show a block alert,
 * open a traffic dialog or fail. After a login, the song is refreshed and handleQualityResult runs
 * again with select set to false. The SwitchExtra passed through every step carries the caller's
 * options and the last check code, which the toast and alert helpers read. Further helpers map
 * qualities to VIP profit flags, trial state and display labels.
 */
package com.tencent.qqmusiccar.v2.activity.player.controller

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.GalaxyInfoUtil
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.urlmanager.toBlockType
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference
import com.tencent.qqmusiccar.v2.common.SongQualitySwitchHelper
import com.tencent.qqmusiccar.v2.data.song.ApkSongInfoHelper
import com.tencent.qqmusiccar.v2.ext.hasOnlineQuality
import com.tencent.qqmusiccar.v2.ext.isEncryCacheSong
import com.tencent.qqmusiccar.v2.ext.isMatchedOnline
import com.tencent.qqmusiccar.v2.ext.isUgc
import com.tencent.qqmusiccar.v2.ext.isUgcPlayable
import com.tencent.qqmusiccar.v2.ext.isUgcValid
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.animation.QualityAnimationManager
import com.tencent.qqmusiccar.v3.fragment.setting.SoundQualityV3Fragment
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import java.lang.ref.WeakReference

object SongQualityHelper {

    private const val TAG = "SongQualityHelper"

    // Quality -> play right expected when that quality is already applied
    private val qualityCodeMap = mapOf(
        0 to 0,
        4 to 0,
        5 to 1,
        6 to 2,
        -2 to 4,
        13 to 3,
        12 to 5,
        15 to 6,
    )

    /**
     * Reloads the song, refreshes the first returned entry through SongRefreshHelper and rechecks
     * the quality without forcing it. The callback receives (song, canApply) on the main thread.
     * An error or an empty list yields (null, false), because a null song makes
     * checkQualityPlayable return 1.
     */
    private fun refreshSongInfo(
        info: SongInfo,
        quality: Int,
        callback: (SongInfo?, Boolean) -> Unit
    ) {
        ApkSongInfoHelper.refreshSongInfo(info, object : CommonSongListCallback {
            override fun onError(errCode: Int, msg: String) {
                MLog.i(TAG, "[refreshSongInfo] error, $info")
                runOnMainThread { callback(null, false) }
            }

            override fun onSongsLoaded(songList: List<SongInfo>) {
                // Holds the first SongInfo of the response despite its name, or null when the list
                // is empty.
                val songId = songList.getOrNull(0)
                MLog.i(TAG, "[refreshSongInfo] suc, songid: $songId")
                songId?.also {
                    SongRefreshHelper.refreshSong(songId)
                }
                // forceSelect is false here, so this only tests availability and never asks the
                // player to change quality.
                val result = checkQualityPlayable(songId, quality, false)
                val canApply = result == 0
                runOnMainThread { callback(songId, canApply) }
            }
        })
    }

    /**
     * Shows the alert that blocks the switch. A null song fails at once with no dialog. The first
     * extras lambda rechecks with forceSelect true, so that path sets the player's quality, and it
     * reports success only on code 0. The second reports failure. The third judges a replacement
     * song by availability alone.
     */
    private fun showBlockDialog(
        activity: Activity,
        songInfo: SongInfo?,
        quality: Int,
        extra: SwitchExtra,
        callback: (Boolean) -> Unit
    ) {
        MLog.i(TAG, "切换品质受阻--${songInfo?.songName}, quality: $quality")
        if (songInfo == null) {
            callback(false)
            return
        }
        // Block alert type shown for the target quality
        val blockType = when (quality) {
            -2 -> 23
            5 -> 8
            6 -> 9
            12 -> 26
            13 -> 17
            else -> quality.toBlockType()
        }
        // The target is written to shared state in SongQualitySwitchHelper before the alert opens,
        // so it holds the new value while the alert is on screen.
        SongQualitySwitchHelper.quality = quality
        BlockAlertHelper.showAlert(
            activity, songInfo, blockType, 0,
            BlockAlertHelper.ShowAlertExtras({
                notifyQualityResult(callback, songInfo, quality)
            }, {
                notifyFailed(callback)
            }, { newSong ->
                checkQualityPlayable(newSong, quality, false) == 0
            }, extra.currentErrCode())
        )
    }

    /**
     * Forcing the check makes the player apply the quality. The callback is true only when that
     * returns 0.
     */
    private fun notifyQualityResult(callback: (Boolean) -> Unit, songInfo: SongInfo, quality: Int) {
        val checkResult = checkQualityPlayable(songInfo, quality, true)
        callback(checkResult == 0)
    }

    private fun notifyFailed(callback: (Boolean) -> Unit) {
        callback(false)
    }

    /**
     * Checks run in a fixed order. Nothing is shown when the extra disables fail toasts. Code 207
     * with a non-empty label shows the device-unsupported message with that label. Code 5 shows
     * the no-network message. Anything else shows errCode. For example, quality 18 failing with
     * code 207 shows the unsupported message naming its label, not UNABLE_SELECT_QUALITY.
     */
    private fun showSwitchToast(
        tips: ToastBuilder,
        extra: SwitchExtra,
        errCode: String,
        name: String? = null
    ) {
        if (!extra.needShowFailToast()) {
            return
        }
        if (extra.isQualityDenied() && !name.isNullOrEmpty()) {
            ToastBuilder.showErrorFormat("DEVICE_UNSUPPORTED_QUALITY", name)
            return
        }
        // 5: network not available
        if (extra.currentErrCode() == 5) {
            ToastBuilder.showError("PLAYER_NO_NETWORK")
        } else {
            ToastBuilder.showError(errCode)
        }
    }

    /**
     * Central dispatcher for one switch attempt. A forced check is made, so code 0 means the
     * player has already accepted the quality. The code is stored in extra before branching so
     * that later toasts and alerts can read it. A null song always returns 1 and falls to the last
     * branch, so the non-null assertions in the other branches hold.
     */
    private fun handleQualityResult(
        songInfo: SongInfo?,
        quality: Int,
        extra: SwitchExtra,
        callback: (Boolean) -> Unit,
        activity: Activity?,
        showBlock: (SongInfo) -> Unit,
        select: Boolean = true
    ) {
        val result = checkQualityPlayable(songInfo, quality, true)
        extra.setErrCode(result)
        when (result) {
            0 -> applyQuality(songInfo, quality, extra, callback)
            // With these codes, a logged-out user is sent to login. A logged-in user sees the
            // block alert instead.
            200, 216, 217, 208, 218 -> {
                if (!UserHelper.isLoggedIn) {
                    handleSelectQualityNotLogin(select, songInfo, quality, extra, callback, activity, showBlock)
                } else {
                    showBlock(songInfo!!)
                }
            }
            205 -> showBlock(songInfo!!)
            // Code 210 always goes through the login handler. There a logged-in user on a first
            // attempt gets a strong-login refresh instead of the dialog.
            210 -> {
                handleSelectQualityNotLogin(select, songInfo, quality, extra, callback, activity, showBlock)
            }
            // Fails without a toast here. The wrapper built in selectSongQuality shows the denied
            // toast through extra, whose code is now 207.
            207 -> callback(false)
            // TRAFFIC_LIMIT = 4
            4 -> {
                MLog.d(TAG, "checkWhenReady, TRAFFIC_LIMIT")
                APKTrafficHelper.showTrafficReachLimitDialog()
            }
            else -> callback(false)
        }
    }

    /**
     * The login dialog is shown when the user is logged out or when this is a retry (select
     * false). Only a logged-in first attempt takes the strong-login path. Every retry passes
     * select = false, so a second 210 leads to the dialog rather than another strong login.
     */
    private fun handleSelectQualityNotLogin(
        select: Boolean,
        songInfo: SongInfo?,
        quality: Int,
        extra: SwitchExtra,
        callback: (Boolean) -> Unit,
        activity: Activity?,
        showBlock: (SongInfo) -> Unit
    ) {
        if (!UserHelper.isLoggedIn || !select) {
            showLoginDialog(activity) {
                if (it) {
                    MLog.d(TAG, "checkWhenReady, need login suc refreshSongInfo")
                    // After a successful login, the song is refreshed because its rights may have
                    // changed. If the refreshed song can take the quality, the full dispatch runs
                    // again. Otherwise the block alert is shown for the refreshed song, or the
                    // switch fails when nothing came back.
                    refreshSongInfo(songInfo!!, quality) { newSongInfo, nextSong ->
                        if (nextSong) {
                            runOnMainThread {
                                handleQualityResult(newSongInfo, quality, extra, callback, activity, showBlock, false)
                            }
                        } else {
                            newSongInfo?.also {
                                showBlock(it)
                            } ?: callback(false)
                        }
                    }
                } else {
                    callback(false)
                }
            }
        } else {
            MLog.d(TAG, "checkWhenReady, need refresh login")
            // The first lambda runs on a successful refresh and the second on failure. Both hop to
            // the main thread before touching UI or the callback.
            UserHelper.handleUserStrongLogin({
                MLog.d(TAG, "checkWhenReady, need refresh login suc")
                runOnMainThread {
                    handleQualityResult(songInfo, quality, extra, callback, activity, showBlock, false)
                }
            }, {
                runOnMainThread{
                    callback(false)
                }
            })
        }
    }

    /**
     * Falls back to the top activity when none is given. The activity is held only weakly while
     * the dialog is open. The result goes to that activity's UI thread when one is still found,
     * and otherwise straight to the callback. No activity, or any exception, reports false.
     */
    private fun showLoginDialog(context: Activity?, callback: (Boolean) -> Unit) {
        try {
            val topActivity = context ?: ActivityUtils.getTopActivity()
            topActivity?.let {
                val actRef = WeakReference(it)
                LoginDialog()
                    .setFromInterceptor(true)
                    .setLoginInterface { suc ->
                        val activity = actRef.get()
                        val act = activity ?: ActivityUtils.getTopActivity()
                        act?.runOnUiThread {
                            callback(suc)
                        } ?: callback(suc)
                        false
                    }
                    .showInActivity()
            } ?: callback(false)
        } catch (e: Exception) {
            MLog.e(TAG, "handleUserNotLogin exception.", e)
            callback(false)
        }
    }

    /**
     * Rejects, in order: null, an encrypted cache song, a special-version quality song, a UGC song
     * that is not playable or not valid, and any song whose canPlay() is false.
     */
    @JvmStatic
    fun isSongPlayable(info: SongInfo?): Boolean {
        if (info == null) {
            return false
        }
        if (info.isEncryCacheSong) {
            return false
        }
        if (SongQualityManager.isSpecialVersionQuality(info)) {
            return false
        }
        if (info.isUgc) {
            if (!info.isUgcPlayable) {
                return false
            }
            if (!info.isUgcValid) {
                return false
            }
        }
        if (!info.canPlay()) {
            return false
        }
        return true
    }

    /**
     * Whether the quality of [info] may be switched: a local song only when it is matched to an
     * online song that has qualities, any other song when it is playable.
     */
    fun canSwitchQuality(info: SongInfo?): Boolean {
        info ?: return false
        if (info.isLocalSong()) {
            return info.isMatchedOnline() && info.hasOnlineQuality()
        }
        return isSongPlayable(info)
    }

    /** Whether the app and device can play [quality] at all (settings list only those). */
    fun isQualityAvailable(quality: Int): Boolean {
        return QualityManage.isQualitySupported(quality)
    }

    /**
     * Public entry for a user's quality choice. Without a network it only shows a toast and stops
     * before any check. A null song is reported as failure through the wrapper.
     */
    fun selectSongQuality(
        activity: FragmentActivity?,
        songInfo: SongInfo?,
        quality: Int,
        extra: SwitchExtra,
        callback: (Boolean) -> Unit
    ) {
        if (!ApnManager.isNetworkAvailable()) {
            ToastBuilder.showError("NO_NETWORK_TRY_LATE_TIPS")
            MLog.d(TAG, "[selectSongQuality] network not available songId ${songInfo?.songId} quality $quality")
            return
        }
        // choose2 is true only when the target differs from the quality currently playing. Picking
        // the current quality again skips the animation and toasts, but still updates the
        // preferences on success.
        val choose = DefaultPlayerRepository.playbackQuality
        val choose2 = choose != quality
        val wrapperCallback: (Boolean) -> Unit = {
            if (choose2) {
                // A quality with an animation key gets the animation and a settings refresh. Any
                // other quality gets the success toast from showSwitchResult, which refreshes the
                // settings page itself.
                val needShowAnim = QualityAnimationManager.getQualityKey(quality)
                if (it) {
                    if (needShowAnim != null) {
                        QualityAnimationManager.startAnimationByQuality(quality, activity?.supportFragmentManager)
                        val fragment = NavControllerProxy.getTopFragment()
                        (fragment as? SoundQualityV3Fragment)?.refreshData()
                    } else {
                        showSwitchResult(quality, true, extra)
                    }
                } else {
                    if (extra.needShowFailToast()) {
                        showSwitchResult(quality, false, extra)
                    }
                }

            }
            if (it) {
                // A successful switch is recorded as set from source 2, and the high-quality flag
                // follows the extra's manual-setting option.
                SoundQualityPreference.setQualitySetFrom(2)
                MLog.i(TAG, "[selectSongQuality] isManualSet: ${extra.isManualSetting()}")
                QQPlayerPreferences.getInstance().setHighQualityEnabled(extra.isManualSetting())
            }
            callback.invoke(it)
        }
        if (songInfo == null) {
            wrapperCallback(false)
            return
        }
        // The block alert opens 200 ms later on the main thread. The activity is held weakly in
        // the meantime, and the top activity is used if it has gone.
        val actRef = WeakReference(activity)
        handleQualityResult(songInfo, quality, extra, wrapperCallback, activity, { newSongInfo ->
            JobDispatcher.doOnMainDelay(
                {
                    val act = actRef.get()
                    val currActivity = act ?: ActivityUtils.getTopActivity()
                    showBlockDialog(currActivity!!, newSongInfo, quality, extra) {
                        if (it) {
                            // Reached only after the alert's forced recheck returned 0, so the
                            // player already has the quality.
                            applyQuality(newSongInfo, quality, extra, wrapperCallback)
                        } else {
                            wrapperCallback(false)
                        }
                    }
                },
                200
            )
        })
    }

    /**
     * Converts the quality to its song-quality code and asks the profit manager to start a trial.
     * On success, an expiry refresh is scheduled from the current VIP info before the success
     * callback runs. On failure, the server code and message are passed on.
     */
    fun startTry(quality: Int, callback: PlayCallback) {
        val songQuality = SuperQualityManager.toSongQualityCode(quality)
        Global.getProfitManager().startTryProfit(songQuality) { response ->
            if (response.isSuccess) {
                SuperQualityManager.scheduleExpiredRefresh(Global.getVipManager().getVipInfo())
                callback.onSuccess()
            } else {
                callback.onFailure(response.ret, response.errorMsg)
            }
        }
    }

    /**
     * Every caller in this object reaches this only after a forced checkQualityPlayable returned
     * 0. Success is reported straight away.
     */
    fun applyQuality(
        songInfo: SongInfo?,
        quality: Int,
        extra: SwitchExtra,
        callback: (Boolean) -> Unit
    ) {
        callback(true)
    }

    /**
     * False when logged out, when the user is a super VIP by either UserHelper or the VIP info, or
     * when VIP info is missing. Otherwise true only if a trial is allowed for the type and not
     * already running. isTryingQuality uses the same checks but requires the trial to be running.
     */
    fun canTryPlay(quality: Int): Boolean {
        if (!UserHelper.isLoggedIn || UserHelper.isSuperVipUser) {
            return false
        }
        val songQuality = SuperQualityManager.toSongQualityCode(quality)
        val vipInfo = Global.getVipManager().getVipInfo()
        if (vipInfo == null) {
            MLog.e("SoundQualityViewModel", "[canTryPlay] vipInfo null ！！！！！！")
            return false
        }
        if (vipInfo.isSuperVip()) {
            return false
        }
        return vipInfo.canTryProfitByType(songQuality) && !vipInfo.isProfitTrying(songQuality)
    }

    /**
     * Returns a code checked in order: 1 for no song, 0 if already applied and not forced, then 5
     * and 4. Forcing calls setCurrentPlaySongQuality, so a forced check changes the player's
     * quality and returns the player's own code. An unforced check only tests availability (201 or
     * 0).
     */
    @MarkResult
    fun checkQualityPlayable(songInfo: SongInfo?, quality: Int, forceSelect: Boolean): Int {
        var ret = 0
        // 1: no song
        songInfo ?: return 1
        if (forceSelect.not() && isQualityAlreadyApplied(songInfo, quality)) {
            return 0
        }
        // 5: network not available
        if (!ApnManager.isNetworkAvailable()) {
            return 5
        }
        // 4: traffic limit reached
        if (APKTrafficHelper.hasReachLimit()) {
            return 4
        }
        if(forceSelect){
            ret =  OpenApiSDK.getPlayerApi().setCurrentPlaySongQuality(quality)
        } else {
            // 201: quality not available for this song
            if (!QualityManage.isQualityAvailableForSong(quality, songInfo)) {
                ret = 201
            }
        }
        MLog.d(
            "SongQualityHelper",
            "[checkCanMark] songId: ${songInfo.songId}, name: ${songInfo.songName}, ret:$ret, canPlay: ${songInfo.canPlay()}, targetQuality: $quality"
        )
        return ret
    }

    /**
     * Compares the play right for the quality with the expected value in qualityCodeMap. On a
     * match, it defers to the play-right check, which needs a file path.
     */
    private fun isQualityAlreadyApplied(songInfo: SongInfo, quality: Int): Boolean {
        val checkRight = getSongPlayRight(songInfo, quality)
        val result = qualityCodeMap[quality] == checkRight
        if (result) {
            return if (songInfo.filePath.isNullOrEmpty()) {
                val key = songInfo.key
                val cachePath = LocalSongManager.getInstance()
                    .musicCacheHelper.getFilePath(key)
                if (cachePath.isNullOrEmpty()) {
                    false
                } else {
                    // Writes the cached path into the passed SongInfo, so the caller's object is
                    // changed by this check.
                    songInfo.filePath = cachePath
                    val params = SongPlayRightHelper.SongPlayRightCheckParams(quality)
                    SongPlayRightHelper.checkPlayRight(songInfo, params)
                }
            } else {
                val params = SongPlayRightHelper.SongPlayRightCheckParams(quality)
                SongPlayRightHelper.checkPlayRight(songInfo, params)
            }
        }
        return false
    }

    private fun getSongPlayRight(songInfo: SongInfo, quality: Int): Int {
        return -1
    }

    /**
     * Any exception from the player API is logged and turned into -1.
     */
    fun getCurrentSongQuality(): Int? = try {
        OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality()
    } catch (e: Exception) {
        MLog.e(TAG, "currentSongQuality exception.", e)
        -1
    }

    /**
     * The first matching case wins, so order matters. Bit rate 4000 gives 12 even when the
     * algorithm quality is enabled, and an encrypted cache song gives 21 only if no earlier case
     * matched. Plain bit rates give null.
     */
    fun getQualityForSong(songInfo: SongInfo?): Int? {
        val bitRate = MusicPlayerHelper.getInstance().songBitRate
        return when {
            bitRate == 4000 -> 12
            GalaxyInfoUtil.isGalaxyBitRate(bitRate) || GalaxyAlgorithmQualityManager.isAlgorithmEnabled() -> 15
            ExcellentQualityManager.isExcellentQualityOn() -> 14
            bitRate == 4800 -> 17
            bitRate == 5500 -> 18
            MasterSRManager.isMasterSROpen() -> 19
            songInfo?.isEncryCacheSong == true -> 21
            bitRate == 4100 -> 24
            else -> null
        }
    }

    /**
     * Gives a fixed label for each code that getQualityForSong can return, with 18 and 19 sharing
     * one label. Any other value, including null, gets the generic current-quality label.
     */
    fun getQualityDesc(quality: Int?): String? {
        return when (quality) {
            12 -> "杜比"
            15 -> "臻品全景声"
            14 -> "臻品音质2.0"
            17 -> "WANOS"
            18, 19 -> "臻品母带"
            21 -> "5.1环绕声"
            24 -> "DTS:X"

            else -> "当前品质"
        }
    }

    /**
     * 0 when there is no flag or the flag allows normal users. Otherwise greenVip wins over
     * hugeVip, so a flag with both set gives 1, and only hugeVip gives 2.
     */
    fun getVipProfitLevel(quality: Int): Int{
        val profitFlag = getVipProfitFlag(quality)
        if (profitFlag == null || profitFlag.normalUser){
            return 0
        }
        return if(profitFlag.greenVip) 1 else if(profitFlag.hugeVip) 2 else 0
    }

    /**
     * Null when the remote config or its VIP section is missing, or when the quality has no entry,
     * for example 4 or 17.
     */
    fun getVipProfitFlag(quality: Int): VipProfitFlag? {
        val vipProfitConfig = CommonConfigManager.getConfig()?.vipProfitConfig ?: return null
        return when (quality) {
            5 -> vipProfitConfig.hq
            6 -> vipProfitConfig.sq
            22 -> vipProfitConfig.sqSr
            24 -> vipProfitConfig.dts
            12 -> vipProfitConfig.dolbySound
            13 -> vipProfitConfig.hires
            14 -> vipProfitConfig.excellentSound
            15 -> vipProfitConfig.atmosSound
            16 -> vipProfitConfig.accom
            18 -> vipProfitConfig.masterSound
            19 -> vipProfitConfig.masterSRSound
            20 -> vipProfitConfig.vinyl
            else -> null
        }
    }

    /**
     * True when any of the three audience flags is set, including normalUser. Qualities without a
     * flag are false.
     */
    fun isVipQuality(quality: Int): Boolean {
        val profitFlag = getVipProfitFlag(quality) ?: return false
        return profitFlag.hugeVip || profitFlag.greenVip || profitFlag.normalUser
    }

    /**
     * Exactly six codes count here. Quality 13, for example, does not.
     */
    fun isSpecialQuality(quality: Int): Boolean {
        return quality == 19 ||
                quality == 18 ||
                quality == 14 ||
                quality == 12 ||
                quality == 15 ||
                quality == 20
    }

    fun isTryingQuality(quality: Int): Boolean {
        if (!UserHelper.isLoggedIn || UserHelper.isSuperVipUser) {
            return false
        }
        val songQuality = SuperQualityManager.toSongQualityCode(quality)
        val vipInfo = Global.getVipManager().getVipInfo()
        if (vipInfo == null) {
            MLog.e(TAG, "[isTryIng] vipInfo null ！！！！！！")
            return false
        }
        if (vipInfo.isSuperVip()) {
            return false
        }
        return vipInfo.canTryProfitByType(songQuality) && vipInfo.isProfitTrying(songQuality)
    }

    /**
     * Only the qualities listed get a toast. Others, such as 16 or 24, show nothing on either
     * outcome. Failures go through showSwitchToast, so extra can suppress them or swap the
     * message. Only some branches pass a label, and without one the denied message cannot be used.
     */
    fun showSwitchResult(quality: Int, isSuccess: Boolean, extra: SwitchExtra) {
        var errMsg: String = "UNABLE_SELECT_QUALITY"
        when (quality) {
            0 -> {
                if (!isSuccess) {
                    showSwitchToast(ToastBuilder, extra, errMsg)
                }
            }

            22 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccessFormat("SET_QUALITY_SUC", "无损省流版")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg, "无损省流版")
                }
            }

            4 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccessFormat("SET_QUALITY_SUC", "标准")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg)
                }
            }

            5 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccessFormat("SET_QUALITY_SUC", "高")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg)
                }
            }

            6 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccess("SET_QUALITY_SUC_2")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg)
                }
            }

            18 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccess("SET_QUALITY_SUC_2")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg, "臻品母带")
                }
            }

            19 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccessFormat("SET_QUALITY_SUC", "臻品母带省流版")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg, "臻品母带省流版")
                }
            }

            12 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccess("SET_QUALITY_SUC_2")
                } else {
                    // When the device lacks the decoder, the fallback key changes. Codes 207 and 5
                    // still take precedence inside showSwitchToast.
                    if (!OpenApiSDK.getPlayerApi().supportDolbyDecoder()) {
                        errMsg = "DEVICE_UNSUPPORTED_DOLBY"
                    }
                    showSwitchToast(ToastBuilder, extra, errMsg, "杜比全景声")
                }
            }

            13 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccess("SET_QUALITY_SUC_2")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg)
                }
            }

            14 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccessFormat("SET_QUALITY_SUC", "臻品2.0")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg, "臻品2.0")
                }
            }

            15 -> {
                if (isSuccess) {
                    ToastBuilder.showSuccess("SET_QUALITY_SUC_2")
                } else {
                    showSwitchToast(ToastBuilder, extra, errMsg, "臻品全景声")
                }
            }
        }
        // On success the sound-quality settings page is refreshed if it is on top, whatever the
        // quality was.
        if (isSuccess) {
            val fragment = NavControllerProxy.getTopFragment()
            (fragment as? SoundQualityV3Fragment)?.refreshData()
        }
    }

    /**
     * Options for one switch, plus the last check code. handleQualityResult writes that code and
     * the toast, alert and wrapper steps read it. Because errCode is a constructor var, setting it
     * also changes this data class's equality and hash code.
     */
    data class SwitchExtra(
        private val isTemp: Boolean = false,
        private val isMarkOnly: Boolean = false,
        private val needShowFailToast: Boolean = true,
        private val isManualSet: Boolean = true,
        private var errCode: Int = 0
    ) {
        fun currentErrCode() = errCode

        fun needShowFailToast() = needShowFailToast

        // 207: the target quality is refused for this device or song
        fun isQualityDenied() = errCode == 207

        fun isManualSetting() = isManualSet

        fun setErrCode(errCode: Int) {
            this.errCode = errCode
        }
    }
}
