/*
 * Holds the strong-login settings that Gson fills from JSON, and converts them into a
 * StrongLoginConfig. Any JSON field that is absent keeps its zero, empty or false default.
 * convertToStrongLoginConfig builds at most one play item and one start-up item. It passes them on
 * together with the tip file fields and the show-up flag.
 */
package com.tencent.qqmusiccar.v2.model.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class StrongLoginConfigResp(
    @SerializedName("itemID") val configId: Int = 0,

    @SerializedName("play_action") val playAction: Int = 0,
    @SerializedName("play_control_include") val playControlInclude: Int = 0,
    @SerializedName("play_control_times") val playControlTimes: Int = 0,

    @SerializedName("start_action") val startAction: Int = 0,
    @SerializedName("start_control_rate") val startControlRate: Int = 0,
    @SerializedName("start_control_times") val startControlTimes: Int = 0,

    @SerializedName("speakTipsMd5")val tipsFileMd5: String = "",
    @SerializedName("speakTips") val tipsFileUrl: String = "",

    @SerializedName("unified_show_up_times") val unifiedShowUpTimes: Boolean = false
){

    /**
     * 将接口返回数据转换成[StrongLoginConfig],
     * 后续有新的策略维度[StrongLoginStrategyDimension]时需要在这里增加相应的转换处理
     */
    fun convertToStrongLoginConfig(): StrongLoginConfig {
        val switchs = SwordSwitches.switches2
        // When this switch bit is set and the proxy reports support, the proxy's result replaces
        // the whole conversion below.
        if (switchs != null && switchs[1039].toInt() and 0x2 > 0) {
            val dispatch = SwordProxy.proxyOneArg(null, this, 19514)
            if (dispatch.isSupported) {
                return dispatch.result as StrongLoginConfig
            }
        }

        val list = mutableListOf<StrongLoginConfigItem>()

        // 播放维度：次数/内容类型
        if (playAction == 1) {
            // The id joins configId and the dimension code, so configId 7 gives "7-1".
            // playControlInclude 0 means all content, and any other value means paid content only.
            StrongLoginConfigItem(
                "${configId}-${StrongLoginStrategyDimension.dimToInt(StrongLoginStrategyDimension.DIM_PLAY_MEDIA)}",
                StrongLoginStrategyDimension.DIM_PLAY_MEDIA,
                playControlTimes.toLong(),
                0L,
                0,
                if (playControlInclude == 0) StrongLoginContentType.TYPE_ALL else StrongLoginContentType.TYPE_PAY_ONLY,
            ).run {
                list.add(this)
            }
        }

        // 启动维度+设备维度：频率/最多弹窗数
        if (startAction == 1 && startControlTimes > 0) {
            // This item needs a positive show count. The rate in days becomes milliseconds, so 3
            // days gives 3 * 86400 * 1000 = 259200000.
            StrongLoginConfigItem(
                "${configId}-${StrongLoginStrategyDimension.dimToInt(StrongLoginStrategyDimension.DIM_START_UP)}",
                StrongLoginStrategyDimension.DIM_START_UP,
                0L,
                startControlRate * 86400 * 1000L,
                startControlTimes,
                0,
            ).run {
                list.add(this)
            }
        }

        // The list is empty when neither branch ran.
        return StrongLoginConfig(list, tipsFileMd5, tipsFileUrl, unifiedShowUpTimes)
    }
}
