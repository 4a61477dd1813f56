/*
 * Parses one onset event from JSON into a start time, an instrument type mapped from the type
 * name, and an amplitude boosted by MHUtils.applyBoost. Names that match no built-in pattern are
 * looked up in the optional customInstrument object, and the string it maps them to is kept as
 * customType. parseJson fills this instance in place and returns it.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.utils.MHUtils
import org.json.JSONObject

class MHOnSetItem {

    var time: Double = 0.0 // 乐器开始时间
        private set
    private var type: Type = Type.UNKNOWN // 乐器类型
    private var customType: String = ""

    /**
     * The boosted form of rawAmplitude, recomputed from it on every parse.
     */
    private var amplitude: Double = 0.0

    private var rawAmplitude: Double = 0.0 // 乐器幅值

    fun parseJson(jsonString: String, customInstrument: JSONObject?): MHOnSetItem {
        // The JSONObject is built outside the try, so malformed JSON throws to the caller instead
        // of being logged.
        val jsonObject = JSONObject(jsonString)
        try {
            time = jsonObject.getDouble("time")
            val typeName = jsonObject.optString("type", "")
            // Branch order matters. Exact names are checked before substrings, so "floor_tom" maps
            // to KICK, and a custom entry named "tom2" is never reached.
            type = when {
                typeName == "hihat" -> Type.HIHAT
                typeName == "kick" -> Type.KICK
                typeName == "snare" -> Type.SNARE
                typeName.contains("tom") -> Type.KICK
                typeName.contains("percussion") || typeName.contains("rain") -> Type.HIHAT
                // customInstrument is only consulted for names that no earlier branch matched.
                customInstrument != null && customInstrument.has(typeName)-> {
                    customType = customInstrument.optString(typeName)
                    Type.CUSTOM
                }
                else -> Type.UNKNOWN
            }
            rawAmplitude = jsonObject.getDouble("amplitude")
            amplitude = MHUtils.applyBoost(rawAmplitude)
        } catch (e: Exception) {
            // A missing time or amplitude is only logged. Fields set before the failure keep their
            // values.
            PlayerEffectLog.info("MHOnSetItem", e.message ?: "parsFromJson error")
        }
        return this
    }

    override fun toString(): String {
        return "MHOnSetItem(time=$time, type=$type, amplitude=$amplitude)"
    }
}
