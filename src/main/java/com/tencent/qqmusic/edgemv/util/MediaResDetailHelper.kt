/*
 * Works out, for a MediaResDetail and a requested MediaQuality, why that quality cannot be played,
 * whether switching is blocked, and the best quality the resource has. getBlockReasons first
 * accepts a quality whose info is present. It then reads that quality's playAccess bit mask, and
 * falls back to the user's VIP level. getLowerQuality defines one fixed descending chain, which
 * findBestQuality walks down from DOLBY_4K. Every method begins with the same switches5 bit test,
 * which lets SwordProxy supply the result instead.
 */
package com.tencent.qqmusic.edgemv.util

import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.data.MediaSwitchBlockReason
import com.tencent.qqmusic.edgemv.data.QualityBlockReason
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 媒体资源辅助类
 */
object MediaResDetailHelper {

    /**
     * 判断权限位 [bit] 是否被置位
     */
    private fun Int.isBitSet(bit: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[150].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(this, bit), this@MediaResDetailHelper, 46003
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Without the proxy this is a plain mask test. For 10 (0b1010) and bit 3, 1 shl 3 = 8 and
        // 10 and 8 = 8, so the result is true. Kotlin uses only the low five bits of the shift
        // count.
        return this and (1 shl bit) != 0
    }

    /**
     * get 媒体资源阻塞原因列表
     */
    fun getBlockReasons(info: MediaResDetail, quality: MediaQuality?): List<QualityBlockReason> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[144].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(info, quality), this, 45954
            )
            if (result.isSupported) {
                return result.result as List<QualityBlockReason>
            }
        }
        // When the info for this quality is non-empty, nothing blocks it, and neither the
        // permission check nor the VIP check runs.
        info.getInfoPairByQuality(quality).second?.run {
            if (isNotEmpty()) {
                return emptyList()
            }
        }
        // Without the proxy, getPermissionBlockReasons returns an empty list only when action or
        // playAccess is null. VIP reasons are therefore consulted only in that case.
        return getPermissionBlockReasons(info, quality).ifEmpty { getVipBlockReasons(quality) }
    }

    /**
     * 获取媒体资源权限下的阻塞原因列表
     */
    fun getPermissionBlockReasons(info: MediaResDetail, quality: MediaQuality?): List<QualityBlockReason> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[146].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(info, quality), this, 45973
            )
            if (result.isSupported) {
                return result.result as List<QualityBlockReason>
            }
        }
        val playAccess = info.action?.playAccess ?: return emptyList()
        // A null quality, or one not listed here, maps to 0. Since 0 sets no bit, the result is
        // NO_PERMISSION_FOR_UER_OR_DEVICE.
        val bits = when (quality) {
            MediaQuality.DOLBY_4K -> playAccess.getDOLBY_4K()
            MediaQuality.NORMAL_4K -> playAccess.getNORMAL_4K()
            MediaQuality.HIGH_1080 -> playAccess.getHIGH_1080()
            MediaQuality.SQ -> playAccess.getSQ()
            MediaQuality.BR_1080 -> playAccess.getBR_1080()
            MediaQuality.LQ -> playAccess.getLQ()
            MediaQuality.HQ -> playAccess.getHQ()
            MediaQuality.EXCELLENT -> playAccess.getEXCELLENT()
            else -> 0
        }
        // Each QualityBlockReason whose value is a set bit is kept, in enum order. For example,
        // bits 0b101 keep the reasons with values 0 and 2. No match gives null, so the fallback
        // below returns the generic reason.
        val reasons = QualityBlockReason.values().filter { bits.isBitSet(it.value) }.takeIf { it.isNotEmpty() }
        return reasons ?.toList()
                ?:listOf(QualityBlockReason.NO_PERMISSION_FOR_UER_OR_DEVICE)
    }

    /**
     * 获取用户VIP权限阻塞原因
     */
    private fun getVipBlockReasons(quality: MediaQuality?): List<QualityBlockReason> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[144].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                quality, this, 45957
            )
            if (result.isSupported) {
                return result.result as List<QualityBlockReason>
            }
        }
        // Missing VIP info counts as no VIP, so the corresponding need-VIP reason is returned.
        val user = Global.getUserManager().getVipInfo()
        return when (quality) {
            MediaQuality.DOLBY_4K, MediaQuality.NORMAL_4K, MediaQuality.HIGH_1080 -> {
                if (user?.isSuperVip == true) {
                    emptyList()
                } else listOf(QualityBlockReason.NEED_SUPER_VIP)
            }
            MediaQuality.SQ, MediaQuality.BR_1080 -> {
                if (user?.isVip == true) {
                    emptyList()
                } else listOf(QualityBlockReason.NEED_GREEN_VIP)
            }
            else -> emptyList()
        }
    }

    /**
     * 判断媒体资源是否因指定原因被禁止切换
     */
    fun isSwitchBlocked(switchBlockReason: MediaSwitchBlockReason, mediaResDetail: MediaResDetail): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[146].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(switchBlockReason, mediaResDetail), this, 45971
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // If action or switch is missing, the code tests the bit against 0 instead. Without the
        // proxy that gives false, meaning not blocked.
        return mediaResDetail.action?.switch?.isBitSet(switchBlockReason.bit) ?: 0.isBitSet(switchBlockReason.bit)
    }

    /**
     * 返回下一档较低的清晰度，没有更低档时返回 null
     */
    fun getLowerQuality(quality: MediaQuality?): MediaQuality? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[149].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                quality, this, 46000
            )
            if (result.isSupported) {
                return result.result as MediaQuality?
            }
        }
        // The chain runs DOLBY_4K, EXCELLENT, NORMAL_4K, HIGH_1080, BR_1080, SQ, HQ, LQ. LQ, null
        // and any other value have no lower step.
        return when (quality) {
            MediaQuality.DOLBY_4K -> MediaQuality.EXCELLENT
            MediaQuality.NORMAL_4K -> MediaQuality.HIGH_1080
            MediaQuality.HIGH_1080 -> MediaQuality.BR_1080
            MediaQuality.SQ -> MediaQuality.HQ
            MediaQuality.BR_1080 -> MediaQuality.SQ
            MediaQuality.HQ -> MediaQuality.LQ
            MediaQuality.EXCELLENT -> MediaQuality.NORMAL_4K
            else -> null
        }
    }

    /**
     * 从最高清晰度开始逐级降低，返回资源拥有的最高清晰度
     */
    fun findBestQuality(detail: MediaResDetail?): MediaQuality? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[150].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                detail, this, 46001
            )
            if (result.isSupported) {
                return result.result as MediaQuality?
            }
        }
        detail ?: return null
        // Walks the chain from the top. For example, a detail with only SQ and HQ fails five
        // qualities and returns SQ. The loop returns null if the detail has none of the qualities.
        var quality: MediaQuality? = MediaQuality.DOLBY_4K
        while (quality != null) {
            if (detail.isHaveQuality(quality)) {
                break
            }
            quality = getLowerQuality(quality)
        }
        return quality
    }
}
