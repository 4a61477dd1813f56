package com.tencent.qqmusic.qplayer.core

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.util.GalaxyInfoUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.MusicRadioControl
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.DefaultPermissionCheckApiImpl
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SoundEffectManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi,
    MusicEventHandleInterface,
    IProgressChangeListener {

    companion object {
        private var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null
    }

    private var mSharedPreferences: SharedPreferences? = null

    /**
     * The arguments voip, pid and clientId are accepted but never read. Only the focus values are
     * logged.
     */
    private val mQQMusicInternalAudioFocusInterceptor =
        IQQMusicInternalAudioFocusInterceptor { voip, pid, clientId, audioFocusGain, focusChangeHint ->
            QLog.info(
                "PlayerManagerImpl",
                "[onInterceptAudioFocusRequest] audioFocusGain:$audioFocusGain focusChangeHint:$focusChangeHint"
            )
            true
        }


    override fun setSDKSpecialNeedInterface(interfaceImpl: ISDKSpecialNeedInterface) {
        // When the switch bit is set, a runtime patch may take over this call
        val switches4 = SwordSwitches.switches4
        // Bit 1 of switches4[1155] decides whether the proxy is consulted. If the proxy reports
        // the call as supported, none of the setup below runs.
        if (switches4 != null && (switches4[1155].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(interfaceImpl, this, 42842).isSupported
        ) {
            return
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        QLog.info("PlayerManagerImpl", "setSpecialNeedInterface, interface=$interfaceImpl")
        // The interface is stored in the companion object, so it is shared by every instance, and
        // a later call replaces it for all of them.
        mainSpecialNeedInterface = interfaceImpl
        // The internal interceptor is registered only when the host supplies its own interceptor.
        // Once registered, it approves every request by returning true after logging.
        if (interfaceImpl.getAudioFocusInterceptor() != null) {
            AudioFocusListener.getInstance(UtilContext.getContext())
                .registerInterceptor(mQQMusicInternalAudioFocusInterceptor)
        }
        // The host's player config decides restore-last-play each time the interface is set.
        enableRestoreLastPlay(interfaceImpl.getPlayerConfig().isRestoreLastPlayEnabled())
        // Audio tracks are created through the host-supplied interface
        AudioPlayerConfigure.setAudioTrackCreator { streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode ->
            interfaceImpl.createAudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode)
        }
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSDKSpecialNeedInterface",
            arrayOf(interfaceImpl),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
    }

    fun setSongQuality(quality: Int): Int {
        val switches4 = SwordSwitches.switches4
        // When the proxy handles the call, its result is cast to Int, so it must produce an Int or
        // the cast throws.
        if (switches4 != null && (switches4[1277].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(quality, this, 43821)
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // The real work is delegated to setPreferSongQuality. This method only adds the proxy
        // check and the exit log around it.
        val result = setPreferSongQuality(quality)
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSongQuality",
            arrayOf(quality),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
        return result
    }

    override fun setSoundEffectType(type: SoundEffectItem?, callback: ((Int) -> Boolean)?): Int {
        val switches4 = SwordSwitches.switches4
        // The proxied arguments are packed as an array of the item and the callback, in that
        // order.
        if (switches4 != null && (switches4[1330].toInt() shr 7 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, callback), this, 44248)
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // Under IPC, this method does nothing locally and returns 230. The restricted-mode check
        // comes after it, so IPC takes precedence and returns 230 rather than 237.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                230,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 230
        }
        // Restricted mode blocks every change, including turning effects off, and returns 237.
        if (Global.getRestrictedModeChecker().isRestricted()) {
            MethodCallLogger.logMethodExit(
                237,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 237
        }
        // A null or invalid item means "turn effects off". The online effect is closed, the state
        // is reset, the player gets -1/-1, and the stored item is cleared to an empty string.
        // Turning effects off skips the permission and bit-rate checks.
        if (type == null || type.isInvalidSoundEffect()) {
            SoundEffectManager.closeOnlineSoundEffect()
            SoundEffectManager.resetEffectState()
            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(-1, -1)
            try {
                // This runs before sharedPreferences is set, so the safe-call chain just skips the
                // write and the method still returns 0. Only an exception from the editor yields
                // 1.
                mSharedPreferences?.edit()?.putString("KEY_EFFECT_TYPE", "")?.apply()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "setSoundEffectType")
                QLog.errorWithCause("PlayerManagerImpl", "setSongEffectType null", e)
                MethodCallLogger.logMethodExit(
                    1,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 1
            }
            QLog.error("PlayerManagerImpl", "setSoundEffectType closeOnlineSoundEffect")
            MethodCallLogger.logMethodExit(
                0,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 0
        }
        // With no permission API registered, a default is created and stored globally, so later
        // calls reuse it. Any non-zero result is returned to the caller as-is.
        val permissionCheckApi = Global.getPermissionCheckApi()
        val checkSoundEffectPermission = if (permissionCheckApi != null) {
            permissionCheckApi.checkSoundEffectPermission(type)
        } else {
            val api: IPermissionCheckApi = DefaultPermissionCheckApiImpl()
            Global.setPermissionCheckApi(api)
            api.checkSoundEffectPermission(type)
        }
        if (checkSoundEffectPermission != 0) {
            QLog.error("PlayerManagerImpl", "setSongEffectType checkSoundEffectPermission:$checkSoundEffectPermission")
            MethodCallLogger.logMethodExit(
                checkSoundEffectPermission,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return checkSoundEffectPermission
        }
        val playState = getPlayState()
        // The bit-rate checks below apply only while a song is loaded. Play states 6 and 8, and
        // any state that PlayStateHelper counts as "do nothing", skip all of them and go straight
        // to applying the effect.
        if (playState != 6 && playState != 8 && !PlayStateHelper.isDoNothingState(playState)) {
            val songBitRate = MusicPlayerHelper.getInstance().songBitRate
            // Bit rate 4000 rejects with 401, logged as PLAY_ERR_UNSUPPORT_DOLBY.
            if (songBitRate == 4000) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_DOLBY")
                MethodCallLogger.logMethodExit(
                    401,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 401
            }
            // A Galaxy bit rate and an enabled Galaxy algorithm both reject with 403. The 401
            // bit-rate check runs first, so a song at 4000 always reports 401 even if Galaxy is
            // also on.
            if (GalaxyInfoUtil.isGalaxyBitRate(songBitRate) || GalaxyAlgorithmQualityManager.isGalaxyAlgorithmEnabled()) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_GALAXY")
                MethodCallLogger.logMethodExit(
                    403,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 403
            }
            // While excellent quality is enabled, the request is rejected with 402.
            if (ExcellentQualityManager.isExcellentQualityEnabled()) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_EXCELLENT")
                MethodCallLogger.logMethodExit(
                    402,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 402
            }
            // Bit rate 4800 rejects with 405, logged as PLAY_ERR_UNSUPPORT_WANOS.
            if (songBitRate == 4800) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_WANOS")
                MethodCallLogger.logMethodExit(
                    405,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 405
            }
            // `&&` binds tighter than `||`, so bit rate 5500 alone rejects with 404. The MasterSR
            // case needs both the feature enabled and a current quality of 19. A null quality
            // counts as 0, so it never matches here.
            if (songBitRate == 5500 || MasterSRManager.isMasterSREnabled() && (QualityManage.getCurrentPlaySongQuality2() ?: 0) == 19) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_MASTER_TAPE")
                MethodCallLogger.logMethodExit(
                    404,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 404
            }
        }
        // Only the custom and large-model branches can set a non-zero code. The sdkType 1 branch
        // and the fallback branch always leave openEffect at 0, so their item is always persisted.
        var openEffect = 0
        if (type.isCustomEffect()) {
            // For a custom effect, the player's type/ID is updated in onBeforeSuccessCallback when
            // code is 0. It is also updated in onFinish when the caller's callback returns false.
            // A null callback makes onFinish return false without touching the player.
            openEffect = SoundEffectManager.installAndOpenEffect(type.url, type.name, type.md5, object : SoundEffectTypeCallback() {
                override fun onFinish(code: Int): Boolean {
                    if (callback != null) {
                        val onFinish = callback.invoke(code)
                        if (!onFinish) {
                            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
                        }
                        return onFinish
                    }
                    return false
                }

                override fun onBeforeSuccessCallback(code: Int) {
                    if (code == 0) {
                        MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
                    }
                }
            })
        } else if (type.isLargeModeEffect()) {
            openEffect = SoundEffectManager.openLargeModelEffect(type)
        } else if (type.sdkType == 1) {
            SoundEffectManager.closeOnlineSoundEffect()
            SoundEffectManager.resetEffectState()
            MusicPlayerHelper.getInstance().setSoundEffect(type.sdkId)
        } else {
            SoundEffectManager.closeOnlineSoundEffect()
            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
        }
        QLog.info("PlayerManagerImpl", "setSongEffectType suc $openEffect:$type")
        // The item is persisted only on success. The stored JSON and the large-model flag are
        // written together, and the recommend-custom flag is cleared. A failure in any of these
        // writes returns 1, even though the effect has already been applied.
        if (openEffect == 0) {
            try {
                val json = GsonHelper.objectToString(type)
                mSharedPreferences?.edit()?.putString("KEY_EFFECT_TYPE", json)?.apply()
                SimpleMMKV.mmkv.putBoolean("key_has_set_large_model", type.isLargeModeEffect())
                SimpleMMKV.mmkv.putBoolean("key_has_set_recommend_effect_custom", false)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "setSoundEffectType")
                QLog.errorWithCause("PlayerManagerImpl", "setSongEffectType", e)
                MethodCallLogger.logMethodExit(
                    1,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 1
            }
        }
        MethodCallLogger.logMethodExit(
            0,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSoundEffectType",
            arrayOf(type, callback),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
        )
        return 0
    }

    fun setVolume(volNormal: Float, volLossTransient: Float): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[0].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(volNormal, volLossTransient),
                this,
                44805
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        // This returns before any validation, so under IPC even out-of-range volumes get 230
        // rather than 4.
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        // Both volumes must lie in [0, 1] inclusive. A value outside this range returns 4 and
        // nothing is stored. NaN fails every comparison, so it passes this check.
        if (volNormal < 0 || volNormal > 1 || volLossTransient < 0 || volLossTransient > 1) {
            return 4
        }
        // Volumes are stored as strings through Float.toString. Only volNormal is applied to the
        // player. volLossTransient is stored but not used here.
        SimpleMMKV.mmkv.putString("KEY_VOL_NORMAL", volNormal.toString())
        SimpleMMKV.mmkv.putString("KEY_VOL_LOSS_TRANSIENT", volLossTransient.toString())
        setVolumeRatio(volNormal)
        QLog.info("PlayerManagerImpl", "setVolume volNormal:$volNormal, volLossTransient:$volLossTransient")
        return 0
    }

    fun setVolumeRatio(maxVolumeRatio: Float): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1397].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                maxVolumeRatio,
                this,
                44781
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Boolean
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // Under IPC, this returns false without touching the player.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                false,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setVolumeRatio",
                arrayOf(maxVolumeRatio),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                null
            )
            return false
        }
        // This clamps to [0, 1] instead of rejecting, so setVolumeRatio(1.5f) applies 1.0. The
        // clamped value is then passed through toOneDigits before reaching the player.
        val finalValue = when {
            maxVolumeRatio > 1.0f -> 1.0f
            maxVolumeRatio < 0.0f -> 0.0f
            else -> maxVolumeRatio
        }
        QLog.info("PlayerManagerImpl", "setMaxVolumeRatio maxVolumeRatio = $maxVolumeRatio, finalValue = $finalValue")
        val result = MusicPlayerHelper.getInstance().setVolumeRatio(toOneDigits(finalValue))
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setVolumeRatio",
            arrayOf(maxVolumeRatio),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
        return result
    }

    override fun stop(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1191].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                null,
                this,
                43133
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            // Under IPC, stop goes to the IPC player. If that player is null, this returns 230
            // without falling back to the local player.
            val result = ipcPlayerImpl?.stop() ?: 230
            MethodCallLogger.logMethodExit(
                result,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "stop",
                null,
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return result
        }
        QLog.debug("PlayerManagerImpl", "stop")
        // A local stop is queued through the command dispatcher under the name "stop" instead of
        // calling the player directly. That way it is ordered with the other queued player
        // commands, and the dispatcher's result is returned.
        val result2 = PlayerCommandDispatcher.pushCallbackCommand("stop") {
            MusicPlayerHelper.getInstance().stop()
        }
        MethodCallLogger.logMethodExit(
            result2,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "stop",
            null,
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result2
    }

    @Throws(NoImplFoundException::class)
    fun stopRadio(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[2].toInt() shr 3 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                null,
                this,
                44820
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        QLog.info("PlayerManagerImpl", "stopRadio")
        // Unlike stop, this bypasses the command dispatcher and returns the radio control result
        // directly. The declared NoImplFoundException reaches the caller unhandled.
        return MusicRadioControl.stopRadio()
    }

}
