/*
 * Decides whether an audio quality, given as an integer code, may be used for a song and the
 * current user, and explains why not. getVipProfitFlag maps a code to a remotely configured profit
 * flag, and getQualityErrorCode compares that flag with the user's VipInfo to give 0 or an error
 * code. isQualityPlayable first requires the song to carry the resource, then checks either
 * per-quality switch bits in songInfo.action or the presence of a link. Cache, play and download
 * access levels come from the song's per-quality entry when it has a value, otherwise from the
 * action's access table. The object keeps no state of its own; every call reads
 * Global.getUserManager() and CommonConfigManager.config afresh.
 */
package com.tencent.qqmusic.openapisdk.business_common.config

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.QualityIdentityAccess
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.util.SongSwitch

object SongQualityManager {
    
    /**
     * 获取音质播放的错误码，0 表示可以播放
     *
     * @param quality
     * @param vipInfo
     * @return
     */
    @Throws(NoImplFoundException::class)
    fun getQualityErrorCode(quality: Int, vipInfo: VipInfo? = Global.getUserManager().getVipInfo()): Int {
        // A quality with no config entry, or no loaded config, gives null here, and the method
        // then returns 0.
        val profit = getVipProfitFlag(quality)
        var errorCode = 0
        if (profit != null) {
            // Logged-out users get 210 only for qualities not open to normal users; the code is
            // stored rather than returned so it reaches the log below.
            if (!Global.getUserManager().isLogin() && !profit.normalUser) {
                errorCode = 210
            }
            // Membership runs only after login passed, testing green, iot, huge, then union; the
            // first set flag decides, so a flag with greenVip and hugeVip for a non-super VIP
            // still returns 0.
            if (vipInfo != null && errorCode == 0 && !profit.normalUser) {
                if (profit.greenVip) {
                    if (!vipInfo.isVip) {
                        return 200
                    }
                } else if (profit.iotVip) {
                    if (!vipInfo.isIotVip) {
                        return 233
                    }
                } else if (profit.hugeVip) {
                    if (!vipInfo.isSuperVip) {
                        return 208
                    }
                } else if (profit.unionVip) {
                    if (!vipInfo.isUnionVip) {
                        return 238
                    }
                } else {
                    // 未配置会员类型的音质
                    return 500
                }
            }
        }
        
        // Only the 210 path arrives here nonzero, because every membership code returns early
        // without logging.
        if (errorCode != 0) {
            MLog.e("SongQualityManager", "[canPlayQuality] vipFlag:$profit  VIP:${vipInfo?.isVip} "
                    + "" + " SUPER VIP:${vipInfo?.isSuperVip} ")
        }
        // Reached on every path that does not return early, including a result of 0.
        MLog.e("SongQualityManager", "[canPlayQuality] quality is $quality  ret is $errorCode")
        return errorCode
    }
    
    // 判断当前用户是否可使用某个音质（有对应会员权益或正在试用权益）
    fun isQualityAllowed(quality: Int): Boolean {
        // Without VipInfo the answer is false even for qualities that need no membership, where
        // getQualityErrorCode would have returned 0.
        val info = Global.getUserManager().getVipInfo() ?: return false
        // Qualities without a profit type give -1, which is passed to isProfitTrying unchanged.
        val profitType = getProfitTypeForQuality(quality)
        val isAllowed =
            getQualityErrorCode(quality, info) == 0 || info.isProfitTrying(profitType)
        return isAllowed
    }
    
    /**
     * True when the song has a resource for 17 or 20, or for 21 only when songVersion is 823;
     * these codes are checked through the per-quality entry size in hasQualityResource.
     */
    fun isSpecialVersionQuality(songInfo: SongInfo): Boolean {
        val whiteList = hasQualityResource(songInfo, 17)
                || hasQualityResource(songInfo, 20)
                || (hasQualityResource(songInfo, 21) && songInfo.songVersion == 823)
        return whiteList
    }
    
    /**
     * 判断指定音质的开关（switch）是否打开。
     */
    fun isQualitySwitchOn(songInfo: SongInfo, quality: Int): Boolean {
        // A missing action gives an empty switch string, while iotSwitch2 stays nullable and is
        // passed to SongSwitch as it is.
        val actionSwitch = songInfo.action?.switch ?: ""
        val iotSwitch2 = songInfo.action?.iotSwitch_2
        // Each quality reads one bit index; 0 and 4 share 1, 18 and 19 share 42, 23 and 24 share
        // 54, and 22, 26 and 27 read iotSwitch_2 instead; unlisted codes are off.
        return when (quality) {
            0, 4 ->
                SongSwitch.isSwitchEnable(actionSwitch, 1)
            5 ->
                SongSwitch.isSwitchEnable(actionSwitch, 2)
            6 ->
                SongSwitch.isSwitchEnable(actionSwitch, 3)
            12 ->
                SongSwitch.isSwitchEnable(actionSwitch, 35)
            25 ->
                SongSwitch.isSwitchEnable(actionSwitch, 71)
            13 ->
                SongSwitch.isSwitchEnable(actionSwitch, 28)
            // Quality 14 uses no action switch bit: it needs the resource, then membership, a
            // trial, or the iotSwitch_2 fallback.
            14 -> {
                val hasExcellent = songInfo.hasQualityExcellent()
                if (!hasExcellent) false else isExcellentAllowed(songInfo)
            }
            // The bit depends on song type: the 714 type uses 65, the effect type accepts 45 or
            // iotSwitch_2 bit 7, and any other type uses 45 alone.
            15 -> {
                if (songInfo.isGalaxy714Type()) {
                    SongSwitch.isSwitchEnable(actionSwitch, 65)
                } else if (songInfo.isGalaxyEffectType()) {
                    SongSwitch.isSwitchEnable(actionSwitch, 45)
                            || SongSwitch.isSwitchEnable(iotSwitch2, 7)
                } else {
                    SongSwitch.isSwitchEnable(actionSwitch, 45)
                }
            }
            16 ->
                SongSwitch.isSwitchEnable(actionSwitch, 51)
            17 ->
                SongSwitch.isSwitchEnable(actionSwitch, 68)
            18 ->
                SongSwitch.isSwitchEnable(actionSwitch, 42)
            19 ->
                SongSwitch.isSwitchEnable(actionSwitch, 42)
            20 ->
                SongSwitch.isSwitchEnable(actionSwitch, 38)
            21 ->
                SongSwitch.isSwitchEnable(actionSwitch, 62)
            23,
            24 ->
                SongSwitch.isSwitchEnable(actionSwitch, 54)
            22 ->
                SongSwitch.isSwitchEnable(iotSwitch2, 2)
            
            26 ->
                SongSwitch.isSwitchEnable(iotSwitch2, 3)
            
            27 ->
                SongSwitch.isSwitchEnable(iotSwitch2, 8)
            
            else -> false
        }
    }
    
    /**
     * Excellent 音质：无可用权益时，再通过 action.iotSwitch_2 位 6 判定。
     */
    private fun isExcellentAllowed(songInfo: SongInfo): Boolean {
        // Membership or a running trial wins before the switch bit, so this path also depends on
        // login state and loaded config.
        if (isQualityAllowed(14)) return true
        
        val iotSwitch2 = songInfo.action?.iotSwitch_2 ?: ""
        val result = SongSwitch.isSwitchEnable(iotSwitch2, 6)
        
        return result
    }
    
    // 是否有标准、HQ、SQ 链接，或可以试听
    private fun hasPlayableLink(songInfo: SongInfo): Boolean {
        // Any one of the three links, or a try-play allowance, is enough; used by the audition
        // branch for 14 and effect-type 15.
        return songInfo.hasLinkStandard() || songInfo.hasLinkHQ() || songInfo.hasLinkSQ() || songInfo.canPlayTry()
    }
    
    /**
     * 获取对应音质在配置中心的商业化信息
     */
    private fun getVipProfitFlag(quality: Int): VipProfitFlag? {
        // Every branch yields null until CommonConfigManager.config and its vipProfitConfig are
        // loaded; 23 and 24 share the dts flag.
        return when (quality) {
            5 -> CommonConfigManager.config?.vipProfitConfig?.hq
            6 -> CommonConfigManager.config?.vipProfitConfig?.sq
            12 -> CommonConfigManager.config?.vipProfitConfig?.dolbySound
            13 -> CommonConfigManager.config?.vipProfitConfig?.hires
            14 -> CommonConfigManager.config?.vipProfitConfig?.excellentSound
            15 -> CommonConfigManager.config?.vipProfitConfig?.atmosSound
            18 -> CommonConfigManager.config?.vipProfitConfig?.masterSound
            19 -> CommonConfigManager.config?.vipProfitConfig?.masterSRSound
            20 -> CommonConfigManager.config?.vipProfitConfig?.vinyl
            22 -> CommonConfigManager.config?.vipProfitConfig?.sqSr
            16 -> CommonConfigManager.config?.vipProfitConfig?.accom
            23, 24 -> CommonConfigManager.config?.vipProfitConfig?.dts
            25 -> CommonConfigManager.config?.vipProfitConfig?.voyage
            21 -> CommonConfigManager.config?.vipProfitConfig?.flac51
            26 -> CommonConfigManager.config?.vipProfitConfig?.CUSTOM1
            else -> null // 其他音质无对应配置
        }
    }
    
    /**
     * 获取音质对应的权益类型
     * -1表示没有对应的权益类型
     */
    fun getProfitTypeForQuality(quality: Int): Int {
        // 18 and 19 share type 4; the result goes to VipInfo.isProfitTrying in isQualityAllowed.
        return when (quality) {
            14 -> 1
            15 -> 3
            18 -> 4
            19 -> 4
            12 -> 2
            24 -> 15
            26 -> 14
            else -> -1
        }
    }
    
    fun getCacheAccessInfo(songInfo: SongInfo, quality: Int): PayAccessInfo? {
        // Null when the song has no per-quality value, which makes buildPayAccessInfo fall back to
        // the action table.
        val cacheAccess = songInfo.getSongQuality(quality)?.cacheAccess?.toLong()
        return buildPayAccessInfo(songInfo.action?.cacheAccess, quality, cacheAccess)
    }
    
    fun getPlayAccessInfo(songInfo: SongInfo, quality: Int): PayAccessInfo? {
        // Same selection as the cache variant, using play access values.
        val playAccess = songInfo.getSongQuality(quality)?.playAccess?.toLong()
        return buildPayAccessInfo(songInfo.action?.playAccess, quality, playAccess)
    }
    
    fun getDownloadAccessInfo(songInfo: SongInfo, quality: Int): PayAccessInfo? {
        // Same selection as the cache variant, using download access values.
        val downloadAccess = songInfo.getSongQuality(quality)?.downloadAccess?.toLong()
        return buildPayAccessInfo(songInfo.action?.downloadAccess, quality, downloadAccess)
    }
    
    /**
     * 优先使用音质自身下发的权益值，否则按音质从 action 的权益中取值
     */
    private fun buildPayAccessInfo(
        qualityIdentityAccess: QualityIdentityAccess?,
        quality: Int,
        selfLevel: Long?
    ): PayAccessInfo? {
        // A per-quality value always wins, even when the action table is present.
        if (selfLevel != null) return PayAccessInfo.new(selfLevel.toInt())
        // With neither source the caller gets null rather than a zero level.
        if (qualityIdentityAccess == null) return null
        // Quality 14 is fixed at 128 whatever the table holds, and codes not listed here, such as
        // 16, 25, 26 or 27, get level 0.
        val actionLevel = when (quality) {
            0 -> qualityIdentityAccess.LQ
            4 -> qualityIdentityAccess.STANDARD
            5 -> qualityIdentityAccess.HQ
            6 -> qualityIdentityAccess.SQ
            12 -> qualityIdentityAccess.DOLBY
            13 -> qualityIdentityAccess.XQ
            14 -> 128
            15 -> qualityIdentityAccess.ATMOS
            17 -> qualityIdentityAccess.WANOS
            18 -> qualityIdentityAccess.FLYRA
            19 -> qualityIdentityAccess.FLYRA
            20 -> qualityIdentityAccess.VINYL
            22 -> qualityIdentityAccess.SQ_SR
            23, 24 -> qualityIdentityAccess.DTS
            21 -> qualityIdentityAccess.FLAC_51
            else -> 0
        }
        return PayAccessInfo.new(actionLevel)
    }
    
    fun getQualityErrorMessage(errorCode: Int): String {
        // Only 210, 200, 208 and 205 have messages; other codes from getQualityErrorCode, such as
        // 233, 238 and 500, give an empty string.
        return when (errorCode) {
            210 -> "该音质需要登录"
            200 -> "该音质需要会员身份"
            208 -> "该音质需要超级会员身份"
            205 -> "该音质未配置权限，请联系PM开启对应音质权限"
            else -> ""
        }
    }
    
    
    /**
     * The resource check comes first in both modes, so a song lacking the quality is never
     * playable whatever its switches or links.
     */
    fun isQualityPlayable(songInfo: SongInfo, quality: Int, isAudition: Boolean = false): Boolean {
        // 1. 资源存在性校验
        if (!hasQualityResource(songInfo, quality)) {
            return false
        }

        // 2. 非试听播放：只判断开关
        if (!isAudition) {
            // For normal play only the switch bit decides; links are not looked at.
            return isQualitySwitchOn(songInfo, quality)
        }
        
        // In audition mode most qualities need only their own link; 14 and effect-type 15 need the
        // switch bit plus a basic link, other 15 songs need the galaxy link, and unlisted codes
        // need a non-empty url in their entry.
        return when (quality) {
            4 -> songInfo.hasLinkStandard()
            0 -> songInfo.hasLinkLQ()
            5 -> songInfo.hasLinkHQ()
            6 -> songInfo.hasLinkSQ()
            13 -> songInfo.hasLinkHiRes()
            14 -> {
                isQualitySwitchOn(songInfo, quality) && hasPlayableLink(songInfo)
            }

            15 -> {
                if (songInfo.isGalaxyEffectType()) {
                    isQualitySwitchOn(songInfo, quality) && hasPlayableLink(songInfo)
                } else {
                    songInfo.hasLinkGalaxy()
                }
            }

            16 -> songInfo.hasLinkVocalAccompany()
            12 -> songInfo.hasLinkDolby()

            else -> songInfo.getSongQuality(quality)?.url?.isNotEmpty() == true
        }
    }
    
    /**
     * The listed codes use dedicated SongInfo checks; any other code counts as present only when
     * its per-quality entry has a positive size, so a missing entry gives false.
     */
    fun hasQualityResource(songInfo: SongInfo, quality: Int): Boolean {
        return when (quality) {
            0 -> songInfo.hasQualityLQ()
            4 -> songInfo.hasQualityStandard()
            5 -> songInfo.hasQualityHQ()
            6 -> songInfo.hasQualitySQ()
            12 -> songInfo.hasQualityDolby()
            13 -> songInfo.hasQualityHiRes()
            14 -> songInfo.hasQualityExcellent()
            15 -> songInfo.hasQualityGalaxy()
            16 -> songInfo.hasVocalAccompany()
            else -> (songInfo.getSongQuality(quality)?.size ?: 0) > 0
        }
    }
    
    /**
     * Uses the same split as hasQualityResource: dedicated size fields for listed codes, otherwise
     * the entry size, or 0 when the entry is absent.
     */
    fun getQualitySize(songInfo: SongInfo, quality: Int): Long {
        return when (quality) {
            0 -> songInfo.sizeLQ.toLong()
            4 -> songInfo.sizeStandard.toLong()
            5 -> songInfo.sizeHQ.toLong()
            6 -> songInfo.sizeSQ.toLong()
            12 -> songInfo.sizeDolby.toLong()
            13 -> songInfo.sizeHiRes.toLong()
            14 -> songInfo.sizeExcellent.toLong()
            15 -> songInfo.sizeGalaxy.toLong()
            16 -> songInfo.sizeVocalAccompany.toLong()
            else -> (songInfo.getSongQuality(quality)?.size ?: 0).toLong()
        }
    }
    
    
    /**
     * 获取音质及其同组音质按配置顺序排列的列表，已禁用的音质不在其中
     */
    fun getOrderedQualities(quality: Int): List<Int> {
        // 特殊处理：QUALITY_SQ ↔ QUALITY_SQ_SR
        if (quality == 6 || quality == 22) {
            // 6 and 22 form one group: enabled members are ordered by config sequence, lower
            // first, with a tie keeping 6 first; for example sq sequence 3 and sqSr sequence 1
            // give [22, 6].
            val sqProfit = getVipProfitFlag(6)
            val sqSrProfit = getVipProfitFlag(22)
            if (sqProfit != null && sqSrProfit != null) {
                if (sqProfit.isDisabled && sqSrProfit.isDisabled) return emptyList()
                if (!sqProfit.isDisabled && !sqSrProfit.isDisabled) {
                    return if (sqSrProfit.sequence < sqProfit.sequence) {
                        listOf(22, 6)
                    } else {
                        listOf(6, 22)
                    }
                } else {
                    // 只有其中一个非 disabled
                    return if (sqProfit.isDisabled) {
                        listOf(22)
                    } else {
                        listOf(6)
                    }
                }
            }
            // If either flag is missing the group falls back to 6 alone, without checking its
            // disabled state.
            return listOf(6)
        }

        // 特殊处理：MASTER_SOUND ↔ MASTERSR_SOUND
        if (quality == 18 || quality == 19) {
            // Same rule for 18 and 19: equal sequences such as 2 and 2 give [18, 19], and one
            // disabled member leaves only the other.
            val monePro = getVipProfitFlag(18)
            val mSRoneP = getVipProfitFlag(19)
            if (monePro != null && mSRoneP != null) {
                if (monePro.isDisabled && mSRoneP.isDisabled) return emptyList()
                if (!monePro.isDisabled && !mSRoneP.isDisabled) {
                    return if (mSRoneP.sequence < monePro.sequence) {
                        listOf(19, 18)
                    } else {
                        listOf(18, 19)
                    }
                } else {
                    return if (monePro.isDisabled) {
                        listOf(19)
                    } else {
                        listOf(18)
                    }
                }
            }
            // Missing flags fall back to 18 alone.
            return listOf(18)
        }
        
        // Any other quality has no group and gets an empty list, not a list holding itself.
        return emptyList()
    }
}
