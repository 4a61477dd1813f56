/*
 * Models one therapy entry that Gson fills from the JSON keys given in @SerializedName, and sorts
 * it by its type code. isAiType, isRegular, equals and hashCode each first test one bit of
 * SwordSwitches.switches6. When that bit is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead of running their own logic. Otherwise equals and hashCode use
 * only the eleven constructor fields, so the three properties declared in the body never change
 * equality or hashing.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class TherapyItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("topicid")
    val topicId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("pic")
    val pic: String,
    // 背景图
    @SerializedName("back_pic")
    val backPic: String,
    @SerializedName("back_pic_p")
    val backPicPor: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("svolume")
    val lightMusicVolume: Float,
    // 白噪音数据
    @SerializedName("white_voices")
    val whiteVoiceList: List<TherapyWhiteNoise>,
    @SerializedName("aielements")
    val aiElementList: List<AiElement>,
    @SerializedName("vip_level")
    val vipLevel: Int
) {
    // The AI generator's scene (KEY_PLAY_SCENE) and the item's MV ids, landscape and portrait.
    @SerializedName("play_scene")
    val play_scene: Int = 0
    @SerializedName("mv_vid")
    val mvVid: String = ""
    @SerializedName("mv_vid_p")
    val mvVidPor: String = ""

    /**
     * Any type code other than these two makes both isAiType and isRegular return false.
     */
    companion object {
        // 类型：1为普通疗愈，2为AI疗愈
        const val REGULAR_TYPE = 1
        const val AI_TYPE = 2
    }

    /**
     * With no proxy result, type 2 gives true; type 1 gives false here and true from isRegular.
     */
    fun isAiType(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[785].toInt() shr 7) and 1) > 0) {
            // The proxy is given no argument and this item, and its result is cast to Boolean, so
            // a non-Boolean result throws ClassCastException.
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62288)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return type == AI_TYPE
    }

    fun isRegular(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[786].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62289)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return type == REGULAR_TYPE
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[788].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 62306)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // If both references point to the same object, the item is equal to itself without
        // comparing any fields.
        if (this === other) return true
        if (other !is TherapyItem) return false
        if (id != other.id) return false
        if (topicId != other.topicId) return false
        if (title != other.title) return false
        if (pic != other.pic) return false
        if (backPic != other.backPic) return false
        if (backPicPor != other.backPicPor) return false
        if (type != other.type) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode below.
        if (lightMusicVolume.compareTo(other.lightMusicVolume) != 0) return false
        // List equality compares elements in order, using each element's own equals.
        if (whiteVoiceList != other.whiteVoiceList) return false
        if (aiElementList != other.aiElementList) return false
        if (vipLevel != other.vipLevel) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[787].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 62304)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Each step multiplies by 31 and adds the next field, and Int overflow wraps around. For
        // example, id 1 and topicId 2 give 31 * 1 + 2 = 33 before the title is added.
        var result = id
        result = 31 * result + topicId
        result = 31 * result + title.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + backPic.hashCode()
        result = 31 * result + backPicPor.hashCode()
        result = 31 * result + type
        result = 31 * result + lightMusicVolume.hashCode()
        result = 31 * result + whiteVoiceList.hashCode()
        result = 31 * result + aiElementList.hashCode()
        result = 31 * result + vipLevel
        return result
    }
}
