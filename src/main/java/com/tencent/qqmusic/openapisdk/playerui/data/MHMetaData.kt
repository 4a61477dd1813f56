/*
 * Reads song-level metadata from a JSON string into private fields and returns the same instance.
 * Missing string keys become empty strings. toString exposes every field except bpm.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import org.json.JSONObject

class MHMetaData {
    private var version: String = ""
    private var songId: String = ""
    private var AlgVersion: String = ""
    private var audio: String = ""
    private var refy: String = ""
    private var bpm: Double = 0.0

    fun parseJson(jsonString: String): MHMetaData {
        val jsonObject = JSONObject(jsonString)
        version = jsonObject.optString("version")
        songId = jsonObject.optString("songid")
        AlgVersion = jsonObject.optString("AlgVersion")
        audio = jsonObject.optString("audio")
        refy = jsonObject.optString("refy")
        // A missing or non-numeric bpm falls back to 100.0.
        bpm = jsonObject.optDouble("bpm", 100.0) // 默认值 100.0
        return this
    }

    override fun toString(): String {
        return "MHMetaData(version='$version', songId='$songId', AlgVersion='$AlgVersion', audio='$audio', refy='$refy')"
    }
}
