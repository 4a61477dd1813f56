/*
 * Serializable holder for a large-model sound effect: its parameter string, version, song id and a
 * recommendation text stored as JSON. The long and short recommendation getters read keys from
 * that JSON and fall back to fixed default texts when a key is missing or empty, or the text is
 * not valid JSON. Equality, hashing and toString cover all four fields.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.largeModel

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.Serializable
import org.json.JSONObject

/**
 * Every argument has a default, so LMEffectData() gives empty strings and song id 0.
 */
class LMEffectData(effectParam: String = "", recomTxt: String = "", version: String = "", songId: Long = 0) :
    Serializable {

    /**
     * 大模型音效参数
     */
    @SerializedName("effectParam")
    val effectParam: String = effectParam

    /**
     * 推荐描述
     */
    @SerializedName("recomTxt")
    private val recomTxt: String = recomTxt

    /**
     * 版本号
     */
    @SerializedName("version")
    val version: String = version

    /**
     * 歌曲id
     */
    var songId: Long = songId

    /**
     * 解析recomTxt
     */
    private fun getRecomTxtValue(key: String): String {
        // Empty text returns at once instead of letting JSONObject throw on it.
        if (recomTxt.isNullOrEmpty()) {
            return ""
        }
        // optString yields "" for an absent key, and a parse failure is logged and also gives "",
        // so callers see every failure as an empty string.
        return try {
            JSONObject(recomTxt).optString(key, "")
        } catch (e: Throwable) {
            MLog.e("LMEffectData", "getRecomTxtValue", e)
            ""
        }
    }

    /**
     * 推荐描述
     */
    fun getLongRecom(): String {
        // For example, recomTxt {"long":"abc"} returns abc, while {"short":"x"} or malformed text
        // falls through to the default below.
        getRecomTxtValue("long").takeIf {
            it.isNotEmpty()
        }?.apply {
            return this
        }
        // 默认推荐
        return "大模型音效让整体听感更加通透，提升了歌曲的清晰度和透明度，增强了歌曲的轮廓感，让每一个音符都更加生动鲜明。"
    }

    /**
     * 推荐描述(短标签)
     */
    fun getShortRecom(): String {
        // Same lookup as getLongRecom, using the "short" key and its own default.
        getRecomTxtValue("short").takeIf {
            it.isNotEmpty()
        }?.apply {
            return this
        }
        // 默认推荐
        return "通透"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LMEffectData) {
            return false
        }
        if (effectParam != other.effectParam) {
            return false
        }
        if (recomTxt != other.recomTxt) {
            return false
        }
        if (version != other.version) {
            return false
        }
        if (songId != other.songId) {
            return false
        }
        return true

    }

    override fun hashCode(): Int {
        var result = effectParam.hashCode()
        result = 31 * result + recomTxt.hashCode()
        result = 31 * result + version.hashCode()
        // songId is a var that feeds the hash, so changing it on an object already used as a map
        // key or held in a hash set leaves that object unfindable.
        result = 31 * result + songId.hashCode()

        return result
    }

    override fun toString(): String {
        return "LMEffectData(effectParam=$effectParam, recomTxt=$recomTxt, version=$version, songId=$songId)"
    }

}
