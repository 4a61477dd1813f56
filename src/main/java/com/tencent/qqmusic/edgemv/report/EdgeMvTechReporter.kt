/*
 * Sends four kinds of playback telemetry, through BaseInsightReport at level E, each to its own
 * table: the resolution chosen, second buffering, downgraded play level and play errors. Each
 * method first tests one bit of SwordSwitches.switches5. When that bit is set and
 * SwordProxy.proxyMoreArgs reports isSupported, the method returns without reporting. Otherwise a
 * null detail, or a null current quality where one is required, drops the report without any
 * error. The remaining values go into generic columns named string1, string2, int1 and so on.
 */
package com.tencent.qqmusic.edgemv.report

import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.util.MediaResDetailHelper
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 上报播放器事件
 */
object EdgeMvTechReporter {

    private const val TABLE_NAME = "mv_techmv_res"
    private const val TABLE_NAME_SEC_BUFFER = "mv_techmv_sec_buffer"
    private const val TABLE_NAME_DOWNGRADE = "mv_techmv_downgrade_play_level"
    private const val TABLE_NAME_ERROR = "mv_techmv_error"
    /**
     * 清晰度类型上报
     * @param detail 媒体资源详情
     * @param curResolution 当前清晰度
     * @param isFirstTry 是否是首次尝试播放
     * @param isRetry 是否是重试
     */
    fun reportResolution(
        detail: MediaResDetail?,
        curResolution: MediaQuality?,
        isFirstTry: Boolean,
        isRetry: Boolean
    ) {
        val switches5 = SwordSwitches.switches5
        // This tests bit 1 of switches5[137]. For example, a byte of 2 gives (2 shr 1) and 1 = 1,
        // so the proxy is consulted. If the array is null, the guard is skipped.
        if (switches5 != null && ((switches5[137].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(detail, curResolution, isFirstTry, isRetry), this, 45898
            ).isSupported
        ) {
            return
        }
        // These null checks run only after the guard, so a proxied call is made even with null
        // arguments.
        detail ?: return
        curResolution ?: return
        BaseInsightReport(TABLE_NAME, level = InsightLevel.E).apply {
            addString("string1", detail.vid)
            addString("string2", detail.id)
            addInt("int1", curResolution.value)
            // Booleans are stored as 1 or 0. A first attempt that is not a retry writes int2 = 1
            // and int3 = 0.
            addInt("int2", if (isFirstTry) 1 else 0)
            addInt("int3", if (isRetry) 1 else 0)
        }.report()
    }

    /**
     * 播放缓冲与卡顿上报
     * @param detail 媒体资源详情
     * @param curResolution 当前清晰度
     */
    fun reportSecondBuffer(
        detail: MediaResDetail?,
        curResolution: MediaQuality?
    ) {
        val switches5 = SwordSwitches.switches5
        // This uses the same byte as reportResolution but tests bit 3, so each report method can
        // be diverted on its own.
        if (switches5 != null && ((switches5[137].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(detail, curResolution), this, 45900
            ).isSupported
        ) {
            return
        }
        detail ?: return
        curResolution ?: return
        BaseInsightReport(TABLE_NAME_SEC_BUFFER, level = InsightLevel.E).apply {
            addString("string1", detail.vid)
            addString("string2", detail.id)
            addInt("int1", curResolution.value)
        }.report()
    }

    /**
     * 降级播放上报
     * @param detail 媒体资源详情
     * @param curResolution 播放时使用的分辨率
     * @param originResolution 请求播放的分辨率
     */
    fun reportDowngradePlayLevel(
        curResolution: MediaQuality?,
        originResolution: MediaQuality?,
        detail: MediaResDetail?
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[137].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(curResolution, originResolution, detail), this, 45904
            ).isSupported
        ) {
            return
        }
        // Unlike curResolution, a null originResolution does not cancel the report; it is written
        // as -1 in int2.
        curResolution ?: return
        detail ?: return
        BaseInsightReport(TABLE_NAME_DOWNGRADE, level = InsightLevel.E).apply {
            addInt("int1", curResolution.value)
            addInt("int2", originResolution?.value ?: -1)
            // int3 holds the best quality the resource offers, found by walking down from
            // DOLBY_4K. It is -1 when none is found.
            addInt("int3", MediaResDetailHelper.findBestQuality(detail)?.value ?: -1)
            addString("string1", detail.vid)
            addString("string2", detail.id)
        }.report()
    }

    /**
     * 播放错误上报
     * @param detail 媒体资源详情
     * @param errorCode 错误码
     * @param errorWhat 错误类型
     */
    fun reportError(
        detail: MediaResDetail?, errorCode: Int, errorWhat: Int
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[138].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(detail, errorCode, errorWhat), this, 45908
            ).isSupported
        ) {
            return
        }
        // Only the detail is required here. The two codes are written exactly as given.
        detail ?: return
        BaseInsightReport(TABLE_NAME_ERROR, level = InsightLevel.E).apply {
            addString("string1", detail.vid)
            addString("string2", detail.id)
            addInt("int1", errorCode)
            addInt("int2", errorWhat)
        }.report()
    }
}
