/*
 * Builds a song's effect data from a JSON string when constructed: optional metadata plus onset
 * and curve lists, each ordered by time. The "pattern" object, if present, is handed to every
 * onset item's parser. Blank input or any exception is only logged, so fields may stay null, empty
 * or partly filled.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import org.json.JSONObject

/**
 * @Desc json解析实体
 */
class MHSongInfo(jsonString: String) {

    /**
     * Stays null when the key is absent, the input is blank, or parsing throws first.
     */
    var metadata: MHMetaData? = null
        private set
    val onsets: MutableList<MHOnSetItem> = ArrayList()
    val curves: MutableList<MHCurveItem> = ArrayList()

    init {
        parseFromJson(jsonString)
    }

    private fun parseFromJson(jsonString: String): MHSongInfo {
        if (jsonString.isBlank()) {
            PlayerEffectLog.info("MHSongInfo", "parseFromJson error: Empty input string")
            return this
        }
        try {
            val jsonObject = JSONObject(jsonString)
            if (jsonObject.has("metadata")) {
                metadata = MHMetaData().parseJson(jsonObject.getString("metadata"))
            }
            // Null when "pattern" is missing or is not an object; each onset item still receives
            // it.
            val patternObj = jsonObject.optJSONObject("pattern")
            if (jsonObject.has("onset")) {
                onsets.clear()
                val onsetsArray = jsonObject.getJSONArray("onset")
                for (i in 0 until onsetsArray.length()) {
                    val onsetItem = MHOnSetItem()
                    onsets.add(onsetItem.parseJson(onsetsArray.getString(i), patternObj))
                }
                // The sort is ascending by time and stable, so equal times keep their input order.
                if (1 < onsets.size) {
                    onsets.sortBy { it.time }
                }
            }
            if (jsonObject.has("curve")) {
                curves.clear()
                val curvesArray = jsonObject.getJSONArray("curve")
                for (i in 0 until curvesArray.length()) {
                    val curveItem = MHCurveItem()
                    curves.add(curveItem.parseJson(curvesArray.getString(i)))
                }
                if (1 < curves.size) {
                    curves.sortBy { it.time }
                }
            }
        } catch (e: Exception) {
            // Items added before the failure are kept, so the lists may be partial.
            PlayerEffectLog.info("MHSongInfo", "parseFromJson error: ${e.message}")
        }
        return this
    }
}
