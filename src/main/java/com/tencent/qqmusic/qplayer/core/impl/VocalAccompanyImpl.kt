/*
 * Controls the vocal/accompaniment balance for the song the player is currently on. It checks
 * login, VIP and per-song rights, switches the mode through PlayerVocalAccompanyAdjustImpl, and
 * queues a replay at the matching quality through PlayerCommandDispatcher. The enabled flag, the
 * last reported scale and its snapped VocalPercent are set in onVocalAccompanyStatusChanged. The
 * player (registered in init) and the open and disable paths both call that method, and it passes
 * each real change on to the registered listeners. Login events arrive through invoke; after login
 * or enabling, the VIP trial time is read to arm a coroutine that later marks the mode for pending
 * disable, and destroy undoes init's registrations and cancels that timer.
 */
package com.tencent.qqmusic.qplayer.core.impl

import android.content.SharedPreferences
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.utils.hasLinkForQuality
import com.tencent.qqmusic.openapisdk.core.player.OnVocalAccompanyStatusChangeListener
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyApi
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyConfig
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyErrorStatus
import com.tencent.qqmusic.openapisdk.core.player.VocalPercent
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.PlayerVocalAccompanyAdjustImpl
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The function type lets this same instance be handed to the login manager as its listener in init
 * and removed again in destroy; invoke is that entry point.
 */
class VocalAccompanyImpl :
    VocalAccompanyApi,
    OnVocalAccompanyStatusChangeListener,
    ((Boolean) -> Unit) {

    /**
     * Must stay declared above config, because Kotlin runs property initializers in declaration
     * order and readConfigFromPreferences reads this field while config is being initialized.
     */
    private val preferences: SharedPreferences = SimpleMMKV.mmkv
    /**
     * Last scale seen by onVocalAccompanyStatusChanged; it starts as null so that the first report
     * always counts as a change, and getCurrentStatus reuses it (or 0) when it announces the
     * disable.
     */
    private var vocalScale: Int? = null
    /**
     * Snapped step for vocalScale from findVocalPercent; getCurrentStatus resets it to null, after
     * which getVocalPercent falls back to the config default.
     */
    private var currentVocalPercent: VocalPercent? = null
    /**
     * Countdown started by setPendingDisableIfNeed; each new countdown cancels the previous one
     * first, and destroy cancels whatever is left.
     */
    private var pendingDisableJob: Job? = null
    /**
     * Copy-on-write, so the forEach in onVocalAccompanyStatusChanged walks a snapshot and a
     * listener that adds or removes listeners during its callback does not disturb the loop.
     */
    private val statusListeners = CopyOnWriteArrayList<OnVocalAccompanyStatusChangeListener>()

    /**
     * Flips only inside onVocalAccompanyStatusChanged, so it can lag behind the player adjuster
     * until that callback runs.
     */
    private var vocalAccompanyEnabled: Boolean = false
    /**
     * Value returned by getVocalMode; it starts at 80 and changes only when setVocalScale gets a
     * true result from the adjuster.
     */
    private var selectedVocalScale: Int = 80
    /**
     * Set by setVocalVolume; once set, it takes priority over currentVocalPercent and the config
     * default whenever openVocalAccompany picks a starting scale.
     */
    private var initialVocalPercent: Int? = null
    /**
     * Read once at construction, so later changes to the stored JSON are not seen by this
     * instance.
     */
    private var config: VocalAccompanyConfig = readConfigFromPreferences()

    init {
        // Routes the player's own status reports into onVocalAccompanyStatusChanged.
        MusicPlayerHelper.getInstance().setVocalAccompanyListener(this)
        Global.getLoginManager().addLoginListener(this)
        // When a user is already logged in at construction, the trial-time check runs now instead
        // of waiting for a login event.
        if (Global.getLoginManager().hasLogin()) {
            checkUserLogin()
        }
    }

    /**
     * Returns the last snapped step, or config.defaultVocalPercent when no report has arrived yet
     * or a disable has cleared it.
     */
    override fun getVocalPercent(): VocalPercent {
            val switches5 = SwordSwitches.switches5
            // When this switch bit is set and SwordProxy reports the call as supported, the
            // proxy's result is returned and the rest of the method is skipped; the same guard
            // opens most methods here.
            if (switches5 != null && (switches5[442].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 48337)
                if (proxyResult.isSupported) {
                    return proxyResult.result as VocalPercent
                }
            }
            val percent = currentVocalPercent ?: config.defaultVocalPercent
            QLog.info(TAG, "currentVocalRadio = ${percent.value}")
            return percent
    }

    override fun isSupported(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[442].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48342)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // True requires both a current song with a link for quality 16 and isAccompanyReady; with
        // no current song the result is false and an error is logged.
        val curSong = MusicPlayerHelper.getInstance().currentSong
        var result = false
        if (curSong != null) {
            result = curSong.hasLinkForQuality(16) &&
                isAccompanyReady()
            QLog.info(TAG, "isCurrentSongPlayWithVocalAccompany = $result")
        } else {
            QLog.error(
                TAG,
                "isCurrentSongPlayWithVocalAccompany curSong is null not support vocal accompany",
            )
        }
        return result
    }

    override fun isAccompanyReady(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[424].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48195)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Either source is enough: the local flag set by status reports, or the adjuster's own
        // opened state, which can be ahead of the flag until its report arrives.
        return vocalAccompanyEnabled || PlayerVocalAccompanyAdjustImpl.getInstance()
            .isVocalAccompanyOpened
    }

    /**
     * Reports the VIP limited-time-free flag for accompaniment. verifyOpenPermission skips its
     * quality check when this is true.
     */
    override fun isOpened(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[425].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48202)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val ret = if (Global.getLoginManager().hasLogin()) {
            val vipInfo = Global.getLoginManager().getVipInfo()
            val result2 = if (vipInfo != null) {
                vipInfo.isFreeLimitedTimeForVocalAccompany()
            } else {
                QLog.error(TAG, "isVocalAccompanyFreeForLimitedTime vipInfo is null")
                Global.getLoginManager().refreshUserInfo()
                false
            }
            QLog.info(TAG, "isVocalAccompanyFreeForLimitedTime result = $result2")
            result2
        } else {
            QLog.info(TAG, "isVocalAccompanyFreeForLimitedTime is not login false")
            false
        }
        return ret
    }

    override fun getErrorStatusByCode(code: Int): VocalAccompanyErrorStatus =
        VocalAccompanyErrorStatus.fromCode(code)

    /**
     * Tries to switch accompaniment on for the current song and returns the outcome. The order
     * matters: an already-enabled flag returns vipSong before any check, and an open voyage
     * function returns musicModeLimit before the song is even looked at.
     */
    override fun getLastErrorStatus(): VocalAccompanyErrorStatus {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[427].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 48221)
                if (proxyResult.isSupported) {
                    return proxyResult.result as VocalAccompanyErrorStatus
                }
            }
            return if (vocalAccompanyEnabled) {
                QLog.warn(TAG, "enableVocalAccompany already in vocalAccompanyMode")
                VocalAccompanyErrorStatus.vipSong
            } else if (Global.getVoyageApi().isVoyageFunctionOpen()) {
                QLog.warn(TAG, "enableVocalAccompany failed voyage function is enabled")
                VocalAccompanyErrorStatus.musicModeLimit
            } else {
                val curSong = MusicPlayerHelper.getInstance().currentSong
                val checkPermission = verifyOpenPermission(curSong)
                // verifyOpenPermission returns alreadyEnabled when every check passes, and here
                // that value is the go-ahead to open. On its non-proxy path that value comes only
                // with a non-null song, which the !! relies on.
                val result1 = if (checkPermission == VocalAccompanyErrorStatus.alreadyEnabled) {
                    openVocalAccompany(curSong!!)
                } else {
                    checkPermission
                }
                QLog.info(
                    TAG,
                    "enableVocalAccompany result = $result1, checkPermission = $checkPermission, mCurrentVocalPercent = ${currentVocalPercent?.value}",
                )
                result1
            }
    }

    /**
     * Switches accompaniment off. Not ready gives notReady. When the adjuster accepts the change,
     * a replay at the song's normal quality is queued and success is returned. When it refuses,
     * alreadyEnabled is returned. Either way currentVocalPercent is cleared.
     */
    override fun getCurrentStatus(): VocalAccompanyErrorStatus {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[435].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48281)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalAccompanyErrorStatus
            }
        }
        return if (!isAccompanyReady()) {
            QLog.error(TAG, "disableVocalAccompany but current is not open")
            VocalAccompanyErrorStatus.notReady
        } else {
            val currentSong = MusicPlayerHelper.getInstance().currentSong
            val setStatusRet: Boolean =
                PlayerVocalAccompanyAdjustImpl.getInstance().setVocalAccompanyStatus(false)
            QLog.info(TAG, "disableVocalAccompany setVocalAccompanyStatus ret = $setStatusRet")
            if (setStatusRet) {
                if (currentSong != null) {
                    // The replay runs as a queued command, so it happens after this method has
                    // already returned success and notified listeners.
                    PlayerCommandDispatcher.pushCallbackCommand(
                        commandName = "disableVocalAccompany",
                    ) {
                        val lambdaSwitches = SwordSwitches.switches5
                        // Inside the queued command, a supported proxy result becomes the
                        // command's return value and the quality change is skipped.
                        if (lambdaSwitches != null && (lambdaSwitches[403].toInt() shr 3 and 1) > 0) {
                            val proxyResult = SwordProxy.proxyOneArg(null, this, 48028)
                            if (proxyResult.isSupported) {
                                return@pushCallbackCommand proxyResult.result as Int
                            }
                        }
                        // Without the accompaniment the song drops back to whatever quality
                        // QualityManage now picks for it, with the matching bitrate from
                        // AudioConfig.
                        val currentQuality =
                            QualityManage.getPossibleSongQuality(currentSong)
                        val currentBitRate = AudioConfig.getBitRateForQuality(
                            currentQuality,
                            currentSong,
                        )
                        QLog.info(
                            TAG,
                            "disableVocalAccompany and replay quality = $currentQuality, bitRate = $currentBitRate, name = ${currentSong.songName}, songId = ${currentSong.songId}",
                        )
                        QualityManage.changeCurrentPlaySongQuality(
                            currentSong,
                            currentQuality,
                            null,
                            currentBitRate,
                            null,
                            canPlayInState(),
                        )
                    }
                } else {
                    QLog.info(TAG, "disableVocalAccompany and replay error")
                }
                // Because enable is false, this notifies listeners even if the scale is unchanged,
                // as long as the local flag was true; if the flag was already false and vocalScale
                // matches, the call is ignored.
                onVocalAccompanyStatusChanged(vocalScale ?: 0, false)
                VocalAccompanyErrorStatus.success
            } else {
                VocalAccompanyErrorStatus.alreadyEnabled
            }.also {
                currentVocalPercent = null
            }.also {
                QLog.info(TAG, "disableVocalAccompany result = $it")
            }
        }
    }

    /**
     * Claims the trial benefit for the current user through receiveTrialProfit. The callback gets
     * alreadyEnabled with a message when the server returns success and data true, and success
     * carrying the server's errorMsg otherwise.
     */
    override fun requestErrorStatus(callback: (VocalAccompanyErrorStatus) -> Unit) {
        val switches5 = SwordSwitches.switches5
        // When the proxy takes this call, the method returns without ever invoking callback.
        if (switches5 != null && (switches5[427].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 48217).isSupported
        ) {
            return
        }
        if (!Global.getLoginManager().hasLogin()) {
            QLog.error(TAG, "fetchVocalAccompanyTrialBenefits hasLogin is false and return")
            // Without login the callback fires synchronously with notEnabled and no request is
            // made.
            callback(VocalAccompanyErrorStatus.notEnabled)
            return
        } else {
            Global.getProfitManager().receiveTrialProfit(5) {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[406].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(it, this, 48049).isSupported
                ) {
                    return@receiveTrialProfit
                }
                QLog.info(TAG, "fetchVocalAccompanyTrialBenefits result = $it")
                if (it.isSuccess && it.data == true) {
                    callback(
                        VocalAccompanyErrorStatus.alreadyEnabled.setMsg(
                            "获取伴唱试用权益成功",
                        ),
                    )
                } else {
                    callback(VocalAccompanyErrorStatus.success.setMsg(it.errorMsg))
                }
            }
        }
    }

    /**
     * Answers through callback whether the user can try the feature. Without login it answers
     * false at once; with login it answers true only when the profit query succeeds and its data
     * says canTry.
     */
    override fun requestSupport(callback: (Boolean) -> Unit) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[426].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 48212).isSupported
        ) {
            return
        }
        if (Global.getLoginManager().hasLogin()) {
            Global.getProfitManager().queryProfitInfo(5) {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[398].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyOneArg(it, this, 47989).isSupported
                ) {
                    return@queryProfitInfo
                }
                QLog.info(TAG, "canTryVocalAccompany result = $it")
                callback(
                    it.isSuccess && it.data?.canTry() == true,
                )
            }
        } else {
            QLog.error(TAG, "canTryVocalAccompany hasLogin is false and return")
            callback(false)
        }
    }

    private fun verifyOpenPermission(songInfo: SongInfo?): VocalAccompanyErrorStatus {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[424].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(songInfo, this, 48196)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalAccompanyErrorStatus
            }
        }
        return if (songInfo == null) {
            QLog.error(TAG, "verifyOpenVocalAccompanyPermission songInfo is null")
            VocalAccompanyErrorStatus.needLogin
        } else if (!songInfo.hasVocalAccompany()) {
            QLog.error(TAG, "verifyOpenVocalAccompanyPermission songInfo is not support")
            VocalAccompanyErrorStatus.emptySong
        } else {
            if (!isOpened()) {
                val canPlayQualityRet =
                    SongQualityManager.getQualityErrorCode(16)
                // Any nonzero code is turned into a status with fromCode. For example, 208 first
                // marks block id 10 and then returns fromCode(208), while 5 skips the mark and
                // returns fromCode(5).
                if (canPlayQualityRet != 0) {
                    QLog.error(
                        TAG,
                        "verifyOpenVocalAccompanyPermission canPlayQuality ret = $canPlayQualityRet",
                    )
                    if (
                        canPlayQualityRet == 200 ||
                        canPlayQualityRet == 208
                    ) {
                        BlockManage.markBlockId(10)
                    }
                    return VocalAccompanyErrorStatus.fromCode(canPlayQualityRet)
                }
            }
            // Reached only when the quality check passed or was skipped, so a block id marked by
            // an earlier failed attempt is cleared here.
            BlockManage.clearBlockId()
            if (songInfo.canPlayWhole()) {
                if (songInfo.hasLinkForQuality(16)) {
                    VocalAccompanyErrorStatus.alreadyEnabled
                } else {
                    QLog.error(
                        TAG,
                        "verifyOpenVocalAccompanyPermission not hasLinkVocalAccompany",
                    )
                    VocalAccompanyErrorStatus.copyrightLimit
                }
            } else {
                QLog.error(TAG, "verifyOpenVocalAccompanyPermission can not play whole")
                VocalAccompanyErrorStatus.noPermission
            }
        }
    }

    private fun openVocalAccompany(curSong: SongInfo): VocalAccompanyErrorStatus {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[430].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(curSong, this, 48246)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalAccompanyErrorStatus
            }
        }
        // Starting scale priority is initialVocalPercent, then the current snapped step, then the
        // config default; the first non-null one is used.
        var targetVocalScale =
            initialVocalPercent ?: currentVocalPercent?.value
                ?: config.defaultVocalPercent.value
        // An out-of-range start is clamped into the 5%–95% band whatever the song forbids, so a
        // song forbidding only one end still has both ends trimmed.
        if (!isScaleAllowed(curSong, targetVocalScale)) {
            targetVocalScale = clampVocalScale(targetVocalScale)
        }
        val setStatusRet: Boolean =
            PlayerVocalAccompanyAdjustImpl.getInstance()
                .setVocalAccompanyStatus(true, targetVocalScale)
        // If the adjuster refuses, nothing is queued and no listener is told; noPermission is
        // returned.
        if (!setStatusRet) {
            QLog.error(TAG, "openVocalAccompany error")
            return VocalAccompanyErrorStatus.noPermission
        } else {
            // Success is returned as soon as this command is queued; the notification and the
            // switch to quality 16 at bitrate 640 happen when the dispatcher runs it.
            PlayerCommandDispatcher.pushCallbackCommand(commandName = "openVocalAccompany") {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[408].toInt() shr 2 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 48067)
                    if (proxyResult.isSupported) {
                        return@pushCallbackCommand proxyResult.result as Int
                    }
                }
                // Unlike the disable path, listeners hear about the new state from inside the
                // queued command, just before the quality change.
                onVocalAccompanyStatusChanged(targetVocalScale, true)
                // 0L is passed as the replay argument when the config asks to keep play state on a
                // mode change; otherwise null is passed.
                val replay = if (config.keepPlayStateWhenVocalStateChange) {
                    0L
                } else {
                    null
                }
                QualityManage.changeCurrentPlaySongQuality(
                    curSong,
                    16,
                    null,
                    640,
                    replay,
                    canPlayInState(),
                )
            }
            return VocalAccompanyErrorStatus.success
        }
    }

    /**
     * Only stores the value for the next openVocalAccompany; it does not touch the accompaniment
     * that is already playing.
     */
    override fun setVocalVolume(vocalPercent: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[421].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                vocalPercent, this, 48175,
            ).isSupported
        ) {
            return
        }
        QLog.debug(
            TAG,
            "[setInitialVocalRadio] vocalPercent = $vocalPercent",
        )
        initialVocalPercent = vocalPercent
    }

    override fun getVocalMode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[442].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48341)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return selectedVocalScale
    }

    override fun setVocalScale(vocalScale: Int): VocalAccompanyErrorStatus {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[439].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(vocalScale, this, 48319)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalAccompanyErrorStatus
            }
        }
        // Changes the balance while accompaniment is on. It does not update vocalScale or notify
        // listeners itself, and the stored selectedVocalScale moves only when the adjuster accepts
        // the value.
        return when {
            !PlayerVocalAccompanyAdjustImpl.getInstance().isVocalAccompanyOpened -> {
                VocalAccompanyErrorStatus.notReady
            }
            else -> {
                val curSong = MusicPlayerHelper.getInstance().currentSong

                when {
                    // With no current song, the per-song limits are not checked and the value goes
                    // straight to the adjuster.
                    curSong == null || isScaleAllowed(curSong, vocalScale) -> {
                        if (PlayerVocalAccompanyAdjustImpl.getInstance()
                                .setVocalAccompanyVocalScale(vocalScale)
                        ) {
                            selectedVocalScale = vocalScale
                            VocalAccompanyErrorStatus.alreadyEnabled
                        } else {
                            VocalAccompanyErrorStatus.noPermission
                        }
                    }
                    else -> {
                        // A scale outside what the song allows is refused before the adjuster is
                        // asked.
                        VocalAccompanyErrorStatus.needSuperMember
                    }
                }
            }
        }
    }

    /**
     * Listeners are notified only when the enabled flag or the scale differs from what was last
     * recorded. For example, starting from false/null, a call with (60, true) records both,
     * notifies, and forces a user refresh; the same call again is ignored.
     */
    override fun onVocalAccompanyStatusChanged(vocalScale: Int, enable: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[446].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(vocalScale, enable), this, 48376).isSupported
        ) {
            return
        }
        QLog.info(
            TAG,
            "onVocalAccompanyStatusChange mCurrentVocalPercent = $currentVocalPercent, vocalScale = $vocalScale, enable = $enable, mEnableVocalAccompany = $vocalAccompanyEnabled",
        )
        var changed = false
        if (vocalAccompanyEnabled != enable) {
            vocalAccompanyEnabled = enable
            changed = true
        }
        if (this.vocalScale == null || vocalScale != this.vocalScale) {
            this.vocalScale = vocalScale
            // The raw scale is kept for comparison, while listeners and getVocalPercent use the
            // nearest VocalPercent step.
            currentVocalPercent = findVocalPercent(vocalScale)
            changed = true
        }
        if (!changed) {
            QLog.info(
                TAG,
                "onVocalAccompanyStatusChange ignore notify because same as before",
            )
            return
        }
        statusListeners.forEach { listener ->
            QLog.info(
                TAG,
                "onVocalAccompanyStatusChange it = $listener",
            )
            listener.onVocalAccompanyStatusChanged(
                status = vocalScale,
                isActive = enable,
            )
        }
        // Each real change to the enabled state re-reads VIP info with force, so the trial
        // countdown is re-armed for the session that just started.
        if (enable) {
            checkUserLogin(true)
        }
    }

    override fun removeStatusChangeListener(
        onVocalAccompanyStatusChangeListener: OnVocalAccompanyStatusChangeListener,
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[445].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(onVocalAccompanyStatusChangeListener, this, 48365).isSupported
        ) {
            return
        }
        // The remove call is inside the log message, so moving or dropping this log would also
        // stop the listener from being removed.
        QLog.info(
            TAG,
            "removeVocalAccompanyStatusChangeListener result = ${statusListeners.remove(
                onVocalAccompanyStatusChangeListener,
            )}, onVocalAccompanyStatusChangeListener = $onVocalAccompanyStatusChangeListener",
        )
    }

    override fun addStatusChangeListener(
        onVocalAccompanyStatusChangeListener: OnVocalAccompanyStatusChangeListener,
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[445].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(onVocalAccompanyStatusChangeListener, this, 48361).isSupported
        ) {
            return
        }
        // A listener that is already registered is not added twice; a new listener is not told the
        // current state until the next change.
        if (statusListeners.contains(onVocalAccompanyStatusChangeListener)) {
            QLog.info(
                TAG,
                "addVocalAccompanyStatusChangeListener ignore",
            )
        } else {
            QLog.info(
                TAG,
                "addVocalAccompanyStatusChangeListener success onVocalAccompanyStatusChangeListener = $onVocalAccompanyStatusChangeListener",
            )
            statusListeners.add(onVocalAccompanyStatusChangeListener)
        }
    }

    /**
     * Upper limit of the scale for this song: the full hundredSixty value, or 95% of it
     * (truncated) when the song forbids pure accompaniment.
     */
    override fun loadSong(songInfo: SongInfo): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[441].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(songInfo, this, 48333)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return if (songInfo.isForbidVocalAccomPureAccom) {
            (VocalPercent.hundredSixty.value * 0.95f).toInt()
        } else {
            VocalPercent.hundredSixty.value
        }
    }

    /**
     * Lower limit of the scale for this song: the zero step, or 5% of the hundredSixty value
     * (truncated) when the song forbids pure vocal.
     */
    override fun prepareSong(songInfo: SongInfo): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[440].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(songInfo, this, 48323)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return if (songInfo.isForbidVocalAccomPureVocal) {
            (VocalPercent.hundredSixty.value * 0.05f).toInt()
        } else {
            VocalPercent.zero.value
        }
    }

    /**
     * Undoes init's registrations and clears listeners; recorded state such as the enabled flag
     * and scale is left as it is.
     */
    override fun destroy() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[446].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 48374).isSupported
        ) {
            return
        }
        QLog.info(TAG, "destroy")
        MusicPlayerHelper.getInstance().setVocalAccompanyListener(null)
        Global.getLoginManager().removeLoginListener(this)
        statusListeners.clear()
        pendingDisableJob?.cancel()
    }

    // Keeps the scale between 5% and 95% of the maximum vocal percent.
    private fun clampVocalScale(vocalScale: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[456].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(vocalScale, this, 48455)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Both ends are truncated by toInt; for a maximum of 150, for example, the range is
        // 7..142.
        val range =
            (VocalPercent.hundredSixty.value * 0.05f).toInt()..(VocalPercent.hundredSixty.value * 0.95f).toInt()
        return vocalScale.coerceIn(range)
    }

    // A song may forbid pure vocal (lowest end) and/or pure accompaniment (highest end).
    private fun isScaleAllowed(
        songInfo: SongInfo,
        vocalScale: Int,
    ): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[456].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(songInfo, vocalScale),
                this,
                48454,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val max = VocalPercent.hundredSixty.value
        val isForbidVocalAccomPureVocal = SongActionIcon.forbidVocalAccomPureVocal(songInfo)
        val isForbidVocalAccomPureAccom = SongActionIcon.forbidVocalAccomPureAccom(songInfo)
        // Uses the same truncated 5% and 95% bounds as clampVocalScale.
        val min = (max * 0.05f).toInt()
        val max2 = (max * 0.95f).toInt()
        // Bounds are inclusive only when both ends are forbidden. For a maximum of 200, min is 10
        // and max2 is 190: with both forbidden, 10 is allowed, but with only pure vocal forbidden,
        // 10 is refused and 11 passes.
        return when {
            isForbidVocalAccomPureVocal && isForbidVocalAccomPureAccom -> {
                vocalScale in min..max2
            }
            isForbidVocalAccomPureVocal -> {
                vocalScale > min
            }
            isForbidVocalAccomPureAccom -> {
                vocalScale < max2
            }
            else -> {
                true
            }
        }
    }

    private fun readConfigFromPreferences(): VocalAccompanyConfig {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[421].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48171)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalAccompanyConfig
            }
        }
        // A missing key gives an empty string, which leads to a default VocalAccompanyConfig just
        // like a parse failure below.
        val saveVocalAccompanyConfigJson = preferences?.getString(KEY_VOCAL_ACCOMPANY_CONFIG, "") ?: ""
        QLog.info(
            TAG,
            "readVocalAccompanyConfigFromSP saveVocalAccompanyConfigJson = $saveVocalAccompanyConfigJson",
        )
        return if (saveVocalAccompanyConfigJson.isEmpty()) {
            VocalAccompanyConfig()
        } else {
            // A JSON string that does not parse comes back null here, gets logged, and is replaced
            // by the default config.
            GsonHelper
                .safeFromJsonString(
                    saveVocalAccompanyConfigJson,
                    VocalAccompanyConfig::class.java,
                )
                ?: run {
                    QLog.error(TAG, "readVocalAccompanyConfigFromSP error")
                    VocalAccompanyConfig()
                }
        }
    }

    /**
     * When quality 16 cannot be played freely, this schedules the accompaniment to be marked for
     * pending disable once the trial time runs out. When there is no trial time left, it marks it
     * immediately, but only if accompaniment is open.
     */
    private fun setPendingDisableIfNeed(vipInfo: VipInfo?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[456].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                vipInfo, this, 48451,
            ).isSupported
        ) {
            return
        }
        // A zero error code means the user can play quality 16 outright, so no countdown is needed
        // and any existing one is left alone.
        if (SongQualityManager.getQualityErrorCode(16) == 0) {
            QLog.info(
                TAG,
                "setPendingDisableVocalAccompanyIfNeed canPlayVocalAccompany",
            )
            return
        }
        val info = vipInfo?.vocalAccompanyProfitInfo()
        // Missing VIP info or missing profit info counts as 0 seconds left, which takes the
        // immediate branch below.
        val vocalAccompanyQualityTryTimeLeft: Int =
            info?.remainTime ?: 0
        QLog.info(
            TAG,
            "setPendingDisableVocalAccompanyIfNeed vocalAccompanyQualityTryTimeLeft = $vocalAccompanyQualityTryTimeLeft",
        )
        if (vocalAccompanyQualityTryTimeLeft > 0) {
            // The pending flag is cleared before the new countdown starts, so remaining trial time
            // lifts any earlier pending disable.
            PlayerVocalAccompanyAdjustImpl.getInstance().setPendingDisable(false)
            // Cancelling first keeps a single countdown alive; the newest VIP info decides when
            // the time is up.
            pendingDisableJob?.cancel()
            pendingDisableJob = AppScope.launchIO {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[409].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 48075).isSupported
                ) {
                    return@launchIO
                }
                // remainTime is taken as seconds; for example, 90 waits 90000 ms.
                delay(vocalAccompanyQualityTryTimeLeft * 1000L)
                val canPlayQualityResult =
                    SongQualityManager.getQualityErrorCode(16)
                QLog.info(
                    TAG,
                    "setPendingDisableVocalAccompanyIfNeed delay $vocalAccompanyQualityTryTimeLeft " +
                        "second, canPlayQualityResult = $canPlayQualityResult",
                )
                // Both conditions are re-checked after the wait, so closing the accompaniment or
                // gaining playback rights during the countdown prevents the pending disable.
                if (
                    PlayerVocalAccompanyAdjustImpl.getInstance()
                        .isVocalAccompanyOpened && canPlayQualityResult != 0
                ) {
                    PlayerVocalAccompanyAdjustImpl.getInstance().setPendingDisable(true)
                }
            }
        } else {
            if (PlayerVocalAccompanyAdjustImpl.getInstance().isVocalAccompanyOpened) {
                PlayerVocalAccompanyAdjustImpl.getInstance().setPendingDisable(true)
            }
        }
    }

    /**
     * False only when config.replay is set and the UI shows paused or stopped. For example, replay
     * true while paused gives false, and replay false always gives true.
     */
    private fun canPlayInState(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[438].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48306)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return if (config.replay && (
                PlayStateHelper.isPausedForUI() || PlayStateHelper.isStopedForUI()
                )
        ) {
            false
        } else {
            true
        }
    }

    /**
     * Uses the cached VIP info unless it is missing or force is set. In those cases fresh user
     * info is fetched, and the countdown is set up only if that fetch succeeds; a failed fetch
     * leaves the countdown untouched.
     */
    private fun checkUserLogin(force: Boolean = false) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[455].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(force, this, 48446).isSupported
        ) {
            return
        }
        var vipInfo = Global.getLoginManager().getVipInfo()
        QLog.info(TAG, "checkUserLogin vipInfo = $vipInfo, force = $force")
        if (vipInfo == null || force) {
            Global.getLoginManager().fetchUserInfo { success, msg ->
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[401].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(success, msg),
                        this,
                        48016,
                    ).isSupported
                ) {
                    return@fetchUserInfo
                }
                QLog.info(
                    TAG,
                    "checkUserLogin fetchUserInfo success = $success, msg = $msg",
                )
                if (success) {
                    // The info is re-read after the fetch because the value captured before it is
                    // stale or null.
                    vipInfo = Global.getLoginManager().getVipInfo()
                    setPendingDisableIfNeed(vipInfo)
                }
            }
        } else {
            setPendingDisableIfNeed(vipInfo)
        }
    }

    fun onLoginCallback(hasLogin: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[454].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(hasLogin, this, 48436).isSupported
        ) {
            return
        }
        QLog.info(TAG, "onLoginCallback hasLogin = $hasLogin")
        // Login runs the trial check. Logout while the adjuster is open calls getCurrentStatus,
        // which switches accompaniment off and queues the normal-quality replay.
        if (hasLogin) {
            checkUserLogin()
        } else {
            if (PlayerVocalAccompanyAdjustImpl.getInstance().isVocalAccompanyOpened) {
                getCurrentStatus()
            }
        }
    }

    /**
     * Snaps a raw scale to the nearest VocalPercent step, rounding a midpoint up. With
     * neighbouring steps 40 and 60, for example, the midpoint is 50, so 49 gives 40 and 50 gives
     * 60. Values below zero give zero and values above the maximum give hundredSixty.
     */
    fun findVocalPercent(vocalScale: Int): VocalPercent {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[438].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(vocalScale, this, 48308)
            if (proxyResult.isSupported) {
                return proxyResult.result as VocalPercent
            }
        }
        return when {
            vocalScale < 0 -> VocalPercent.zero
            vocalScale > VocalPercent.hundredSixty.value -> VocalPercent.hundredSixty
            else -> {
                val percents = VocalPercent.values
                // Each pass brackets the scale between two neighbouring steps; a bracket is found
                // only when VocalPercent.values is in ascending order.
                for (index in 0..percents.size - 2) {
                    if (
                        vocalScale >= percents[index].value && vocalScale <
                        percents[index + 1].value
                    ) {
                        val middleScale = (
                            percents[index].value + percents[index + 1]
                                .value
                            ) / 2
                        return if (vocalScale >= middleScale) {
                            percents[index + 1]
                        } else {
                            percents[index]
                        }
                    }
                }
                // Reached when no bracket matched, such as a scale equal to the last step's value,
                // because the upper test is strict.
                VocalPercent.hundredSixty
            }
        }
    }

    /**
     * Login listener entry registered in init; it forwards the login state to onLoginCallback.
     */
    override fun invoke(p1: Boolean) {
        onLoginCallback(p1)
    }

    companion object {
        private const val TAG = "VocalAccompanyImpl"
        /**
         * Preference key holding the JSON that readConfigFromPreferences parses into
         * VocalAccompanyConfig.
         */
        private const val KEY_VOCAL_ACCOMPANY_CONFIG = "VocalAccompanyConfig"
    }
}
