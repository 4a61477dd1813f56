/*
 * Decides which MediaQuality values this device can play, based on VideoCapabilityChecker rather
 * than account permissions. getAvailableQualities passes every enum value through
 * isQualitySupported. Both methods first test a switches5 bit; when SwordProxy reports
 * isSupported, they return its result, cast to the expected type, instead of running their own
 * logic.
 */
package com.tencent.qqmusic.edgemv.util

import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 手机清晰度查询工具，根据机型能力，返回可用清晰度
 */
object DeviceQualityHelper {

    fun getAvailableQualities(): List<MediaQuality> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[143].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this, 45946
            )
            if (result.isSupported) {
                return result.result as List<MediaQuality>
            }
        }
        // The result keeps enum declaration order. Qualities not named in the when below are
        // always kept.
        return MediaQuality.values().toList().filter { isQualitySupported((it)) }
    }

    /**
     * 根据手机能力检测清晰度是否支持（非权限）
     */
    fun isQualitySupported(quality: MediaQuality): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[142].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                quality, this, 45943
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return when (quality) {
            MediaQuality.DOLBY_4K -> VideoCapabilityChecker.isSupportDolbyVision()
            MediaQuality.HIGH_1080 -> VideoCapabilityChecker.isSupportFourK()
            // EXCELLENT passes if the device supports either HDR10 or excellent high-frame-rate
            // playback.
            MediaQuality.EXCELLENT ->
                VideoCapabilityChecker.isSupportHdr10() ||
                        VideoCapabilityChecker.isSupportExcellentHighFrame()
            MediaQuality.NORMAL_4K -> VideoCapabilityChecker.isSupportFourKHighFrame()
            else -> true
        }
    }
}
