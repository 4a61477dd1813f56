package com.tencent.qqmusic.qplayer.core

import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.business_common.utils.canPlayQuality
import com.tencent.qqmusic.openapisdk.business_common.utils.hasMasterSRQuality
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

@Keep
object PlayerManagerImpl : PlayerApi, 
    PlayerApiInner, 
    PlayerVisualizerApi, 
    MusicEventHandleInterface, 
    IProgressChangeListener {

    private var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null

    override fun setCurrentPlaySongQuality(quality: Int, autoPlayOnPause: Boolean): Int {
        // 1. 参数校验和前置检查
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }

        QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality:$quality,autoPlayOnPause:$autoPlayOnPause")
        if (!QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_SERVICE_NOT_OPENED")
            return 35
        }

        // 2. 特殊音质处理
        when {
            // Qualities 27, 25 and 16 are tied to special playback modes and can never be chosen
            // directly, so they are refused before any song or account lookup.
            quality == 27 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality weiyun quality can not set")
                return 411
            }
            quality == 25 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality 臻品乐航 voyage can not set")
                return 411
            }
            quality == 16 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality vocal accompany quality can not set")
                return 411
            }
        }

        // 3. 多元态互斥检查
        if (Global.getVocalAccompanyManager().isInVocalAccompany()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality current song is in vocal accompany")
            return 220
        }

        if (Global.getVoyageManager().isInVoyage()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality current song is in voyage")
            return 237
        }

        // 4. 设备音质支持检查
        if (!QualityManage.isQualitySupported(quality)) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_DEVICE_NO_SUPPORT:$quality")
            // A Dolby request that fails the device check also triggers a new Dolby support check,
            // so a later call may pass if support was detected late.
            if (quality == 12) {
                refreshDolbySupportCheck(true)
            }
            ConsolePrinter.printDebug(
                "PlayerManagerImpl",
                "[setCurrentPlaySongQuality] 设置歌曲音质" + quality + "返回错误码207，" +
                "原因是该设备不支持此音质。参考:" + QualityManage.getQualityTipText(quality)
            )
            return 207
        }

        // 5. 获取当前歌曲信息并检查
        val currentSong = MusicPlayerHelper.getInstance().currentSong
        if (currentSong == null) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NOSONGINFO")
            return 6
        }

        // 6. 网络和缓存检查
        if (MusicPlayerHelper.getInstance().isPlayModeSingle() && 
            !ApnManager.isNetworkAvailable() && 
            !SongCacheFileManager.hasCache(currentSong, quality)) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality, offline play list, no network and cache, return PLAY_ERR_NONETWORK")
            return 5
        }

        // 7. VIP 状态检查
        val vipInfo = Global.getUserManager().getVipInfo()
        // In underlying show-car mode the VIP check is treated as passed (0), so every later
        // branch that compares against vipCheckResult lets the request through.
        val vipCheckResult = if (Global.isUnderlyingShowCarMode()) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality, is underlying showCarMode, skip check vip")
            0
        } else {
            SongQualityManager.getQualityErrorCode(quality, vipInfo)
        }

        // 8. 特殊音质检查（x86 设备、Master SR、SQ SR、EXCELLENT）
        if (quality in listOf(14, 19, 22)) {
            if (quality == 19 && MasterSRManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support MASTER_SR.")
                return 207
            }
            if (quality == 22 && SQSRManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support SQ_SR.")
                return 207
            }
            if (quality == 14 && ExcellentQualityManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support excellent.")
                return 207
            }

            if (!SongQualityManager.hasQualityResource(currentSong, quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY ext")
                return 205
            }

            if (needLoginWhenSetQuality(quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NEED_LOGIN")
                return 210
            }

            // 8.1 EXCELLENT 音质特殊检查
            val isExcellentTrial = vipInfo?.isEQTrying() == true
            // Excellent quality is blocked only when all four conditions hold: it is requested,
            // the song is unpaid, the VIP check failed, and no Excellent trial is active.
            val needSuperVipForExcellent = quality == 14 && 
                !currentSong.isSongHasPaid() && 
                vipCheckResult != 0 && 
                !isExcellentTrial

            if (needSuperVipForExcellent) {
                QLog.debug("PlayerManagerImpl", "setCurrentPlaySongQuality, PLAY_ERR_NEED_SUPER_VIP, vipInfo: $vipCheckResult")
                // The block ID is marked before the VIP error is returned; it is cleared again
                // only just before a switch command is pushed.
                checkNeedMarkBlockId(vipCheckResult, quality)
                return vipCheckResult
            }
        }

        // 9. GALAXY 音质特殊检查
        if (quality == 15 && currentSong.isGalaxyEffectType()) {
            if (needLoginWhenSetQuality(quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NEED_LOGIN")
                return 210
            }

            val isGalaxyTrial = vipInfo?.isGalaxyQualityTrying() == true
            if (!isGalaxyTrial && !currentSong.isSongHasPaid() && vipCheckResult != 0) {
                QLog.warn("PlayerManagerImpl", "setCurrentPlaySongQuality GALAXY, err: $vipCheckResult")
                checkNeedMarkBlockId(vipCheckResult, quality)
                return vipCheckResult
            }
        }

        // 10. 试听歌曲提示
        if (currentSong.canPlayTry() && !currentSong.canPlayWhole()) {
            QLog.info("PlayerManagerImpl", "试听歌曲切换音质")
        }

        // 11. 仅有单一音质时不支持切换
        if (SongQualityManager.isSpecialVersionQuality(currentSong)) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality hasOnly one quality, set is not support")
            return 411
        }

        // 12. 详细音质检查
        val hasQuality = currentSong.canPlayQuality(quality)

        // Access and resource are judged separately so the caller can tell "the song has no such
        // file" (205) apart from "the file exists but this user may not play it" (login, VIP or
        // purchase codes).
        val (hasQualityAccess, hasQualityResource) = when {
            quality == 19 -> {
                val hasSR = MasterSRManager.canPlay(currentSong)
                val hasResource = currentSong.hasMasterSRQuality()
                Pair(hasSR, hasResource)
            }
            quality == 6 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualitySQ()
                Pair(hasAcces, hasResource)
            }
            quality == 5 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityHQ()
                Pair(hasAcces, hasResource)
            }
            quality == 0 || quality == 4 -> {
                // 仅可试听且配置关闭试听音质校验时，视为可播放标准音质
                val skipTryCheck = if (currentSong.canOnlyPlayTry()) {
                    val specialNeed = mainSpecialNeedInterface
                    val config = specialNeed?.getPlayerModuleFunctionConfigParam()
                    config != null && !config.needCheckTryPlayQuality()
                } else {
                    false
                }
                if (skipTryCheck) {
                    Pair(true, true)
                } else {
                    val hasAcces = hasQuality
                    val hasResource = currentSong.hasQualityStandard()
                    Pair(hasAcces, hasResource)
                }
            }
            quality == 12 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityDolby()
                Pair(hasAcces, hasResource)
            }
            quality == 13 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityHiRes()
                Pair(hasAcces, hasResource)
            }
            quality == 14 -> {
                val hasAcces = AudioConfig.hasPlayableQuality(currentSong) && 
                    currentSong.hasQualityExcellent()
                val hasResource = currentSong.hasQualityExcellent()
                Pair(hasAcces, hasResource)
            }
            quality == 15 -> {
                if (currentSong.isGalaxyEffectType()) {
                    val hasAcces = currentSong.canPlayQuality(quality) && 
                        currentSong.hasQualityGalaxy()
                    val hasResource = currentSong.hasQualityGalaxy()
                    Pair(hasAcces, hasResource)
                } else {
                    val hasAcces = hasQuality
                    val hasResource = currentSong.hasQualityGalaxy()
                    Pair(hasAcces, hasResource)
                }
            }
            else -> {
                val songQuality = currentSong.getSongQuality(quality)
                if (songQuality != null) {
                    val hasAcces = hasQuality
                    // For qualities without a dedicated branch, a resource counts as present only
                    // when its reported size is positive.
                    val hasResource = songQuality.getSize() > 0
                    Pair(hasAcces, hasResource)
                } else {
                    Pair(false, false)
                }
            }
        }

        if (!hasQualityAccess) {
            if (!hasQualityResource) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY")
                return 205
            } else {
                val accessInfo = getAccessByQuality(currentSong, quality)
                if (accessInfo != null) {
                    // The order matters: not being logged in wins over every entitlement flag, and
                    // the first true flag decides the code, so a song flagged for both VIP and
                    // album purchase reports 200.
                    val accessErrorCode = when {
                        !Global.getUserManager().isLogin() -> 210
                        accessInfo.vip -> 200
                        accessInfo.iotVip -> 233
                        accessInfo.unionVip -> 238
                        accessInfo.hugeVip -> 208
                        accessInfo.payAlbum -> 217
                        accessInfo.payTrack -> 216
                        accessInfo.vipLongAudio -> 208
                        else -> null
                    }

                    if (accessErrorCode != null) {
                        QLog.debug("PlayerManagerImpl", "setCurrentPlaySongQuality return: $accessErrorCode access:vip:${accessInfo.vip}, iotVip=${accessInfo.iotVip}, unionVip=${accessInfo.unionVip}, hugeVip:${accessInfo.hugeVip},payAlbum:${accessInfo.payAlbum},payTrack:${accessInfo.payTrack},vipLongAudio:${accessInfo.vipLongAudio}")
                        checkNeedMarkBlockId(accessErrorCode, quality)
                        return accessErrorCode
                    } else {
                        QLog.debug("PlayerManagerImpl", "unknown access:${currentSong.action?.playAccess}")
                    }
                }

                // When the access flags give no known reason, the VIP check computed earlier is
                // the fallback error, and 205 is used only if that check passed.
                if (vipCheckResult != 0) {
                    QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY hasQuality, return:$vipCheckResult")
                    return vipCheckResult
                } else {
                    QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY hasQuality,no vip config")
                    return 205
                }
            }
        }

        // 13. 获取目标音质码率
        val targetBitRate = when (quality) {
            // Each value is the target bitrate for that quality; quality 19, quality 14 and
            // Galaxy-effect songs with quality 15 read it from per-song config.
            0, 4 -> 96
            5 -> 192
            6 -> 700
            18 -> 5500
            19 -> {
                val config = AudioConfig.getMasterSRConfig(currentSong)
                config.getBitRate()
            }
            22 -> 700
            24 -> 4100
            23 -> 4200
            26 -> 5090
            12 -> 4000
            13 -> 2400
            14 -> {
                val config = AudioConfig.getSuperSoundConfig(currentSong)
                config.getBitRate()
            }
            15 -> {
                if (currentSong.isGalaxyEffectType()) {
                    val config = AudioConfig.getSuperSoundConfig(currentSong)
                    config.getBitRate()
                } else {
                    currentSong.getGalaxyBitRate()
                }
            }
            else -> {
                // Any quality that reaches this point without a bitrate entry throws instead of
                // returning an error code, so a new quality added to the access checks also needs
                // an entry here.
                throw RuntimeException("不支持的quality")
            }
        }

        // 14. 清除 Block ID 并提交切换命令
        BlockManage.clearBlockId()
        // A switch that is still in progress takes precedence over the playing quality, so quick
        // successive calls compare against the latest requested quality instead of the one still
        // audible.
        val currentQuality = QualityManage.getSwitchingQuality() ?: getCurrentPlaySongQuality()
        var autoPlay = autoPlayOnPause
        // With autoPlayOnPause false, playback resumes after the switch only when the UI state is
        // neither paused nor stopped; passing true forces resumption even from pause.
        if (!autoPlayOnPause) {
            autoPlay = !PlayStateHelper.isPausedForUI() && !PlayStateHelper.isStopedForUI()
        }

        // The command is queued rather than run here, so the returned value is whatever the
        // dispatcher gives back for the queued callback, not the outcome of the switch itself.
        return PlayerCommandDispatcher.pushCallbackCommand(
            "setCurrentPlaySongQuality",
            setCurrentPlaySongQualityCallback(
                quality, 
                targetBitRate, 
                currentSong, 
                currentQuality, 
                autoPlay
            )
        )
    }
}
