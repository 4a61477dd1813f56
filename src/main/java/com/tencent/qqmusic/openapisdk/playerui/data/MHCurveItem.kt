/*
 * Parses one curve entry from JSON into a time, an intensity curve and a sharpness curve, each a
 * list of MHPair. It then takes each curve's peak value and a duration. parseJson fills this
 * instance in place and returns it, so it can be chained after construction. The setters are
 * private, so parsing is the only way to change the state.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.utils.MHUtils
import org.json.JSONObject
import kotlin.math.max

class MHCurveItem {
    var time: Float = 0f
        private set
    /**
     * 0.1 stays in place when both curves are empty, because each lastOrNull fallback reuses the
     * current value.
     */
    private var duration: Float = 0.1f
    var peakIntensity: Float = 0f // 强度峰值
        private set

    var peakSharpness: Float = 0f // 锐度峰值
        private set

    var intensityList: List<MHPair> = mutableListOf()
        private set

    var sharpnessList: List<MHPair> = mutableListOf()
        private set

    fun parseJson(jsonString: String): MHCurveItem {
        // The JSONObject is built outside the try, so malformed JSON reaches the caller as an
        // exception instead of being logged.
        val jsonObject = JSONObject(jsonString)
        try {
            time = jsonObject.getDouble("time").toFloat()

            val intensityStr = jsonObject.getString("intensity_control")
            intensityList = MHUtils.parsePairs(intensityStr, true)

            val sharpnessStr = jsonObject.getString("sharpness_control")
            sharpnessList = MHUtils.parsePairs(sharpnessStr, false, true)

            // An empty list gives a peak of 0.
            peakIntensity = intensityList.maxByOrNull { it.value }?.value ?: 0f
            peakSharpness = sharpnessList.maxByOrNull { it.value }?.value ?: 0f

            // This uses each curve's last pair, not its largest time; last times of 1.2 and 0.8
            // give 1.2.
            duration = max(intensityList.lastOrNull()?.time ?: duration,
                sharpnessList.lastOrNull()?.time ?: duration)
        } catch (e: Exception) {
            // A missing key is only logged. Fields assigned before the failure keep their new
            // values.
            PlayerEffectLog.info("MHCurveItem", "${e.message}")
        }
        return this
    }

    override fun toString(): String {
        return "MHCurveItem(time=$time, duration=$duration, intensityList=$intensityList, sharpnessList=$sharpnessList)"
    }
}
