/*
 * Builds a flat string map from one MV play summary and hands it to TechReporter under the
 * "mvplay" event name. reportMvPlay builds the map and passes it to reportToTech, which sends it.
 * Each of the two checks a SwordSwitches bit first and lets SwordProxy take over the call when it
 * reports support.
 */
package com.tencent.qqmusiccar.mv.report

import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter

/**
 * MV播放统计上报
 */
object MVVideoProxyStatistics {

    private fun reportToTech(map: HashMap<String, String>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[104].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(map, this, 23240).isSupported
        ) {
            return
        }
        TechReporter.reportWithFlag("mvplay", map, false)
    }

    fun reportMvPlay(
        sdkName: Int,
        mvId: String?,
        mvType: Int,
        clarity: Int,
        url: String,
        firstBufferTime: Long,
        bufferCount: Int,
        errorCode: Int,
        errorTrace: String?,
        videoDecodeFormat: Int,
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[103].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(sdkName, mvId, mvType, clarity, url, firstBufferTime, bufferCount, errorCode, errorTrace, videoDecodeFormat), this, 23232).isSupported
        ) {
            return
        }
        val map = HashMap<String, String>()
        map.put("int1", "20")
        map.put("int2", "" + sdkName)
        map.put("int3", "" + mvType)
        map.put("int4", "" + clarity)
        map.put("int5", "" + firstBufferTime)
        map.put("int6", "" + bufferCount)
        map.put("int7", "" + errorCode)
        // MVPlayerReporter passes PLAYER_TYPE_QQMUSIC_VIDEO_SDK as 1. Only that player adds int8;
        // for any other code the key is absent.
        if (sdkName == 1) {
            // SDK播放路径
            map.put("int8", "" + 2) // 类型统计
        }
        // A null mvId or errorTrace becomes an empty string, so str1 and str3 are always present
        // in the map.
        map.put("str1", if (mvId != null) mvId else "")
        map.put("str2", "" + url)
        map.put("str3", if (errorTrace != null) errorTrace else "")
        map.put("str11", Build.VERSION.RELEASE)
        map.put("video_deocde_format", "" + videoDecodeFormat)
        MLog.i("MVVideoProxyStatistics", "reportMVPlayStatics = $map")
        reportToTech(map)
    }
}
