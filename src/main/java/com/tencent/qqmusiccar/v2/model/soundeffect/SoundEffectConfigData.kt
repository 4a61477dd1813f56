/*
 * Holds a sound-effect config response that Gson fills through the serialized names: the effect
 * list, a timestamp and an error message, each defaulting to empty or zero when absent. It
 * overrides the data-class equals and hashCode so that the base repo's customCode, customErrorMsg
 * and customTimestamp are compared alongside the three constructor fields.
 */
package com.tencent.qqmusiccar.v2.model.soundeffect

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class SoundEffectConfigData(
    @SerializedName("infos")
    val infos: List<SoundEffectItem> = ArrayList(),
    @SerializedName("timestamp")
    val timestamp: Int = 0,
    @SerializedName("errMsg")
    val errMsg: String = ""
) : QQMusicCarBaseRepo() {

    // Equality also covers the custom fields inherited from the base repo
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact class. For a null argument other?.javaClass is null, so null is
        // reported unequal here.
        if (SoundEffectConfigData::class.java != other?.javaClass) {
            return false
        }
        other as SoundEffectConfigData
        if (infos != other.infos) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        if (errMsg != other.errMsg) {
            return false
        }
        if (customCode != other.customCode) {
            return false
        }
        if (customErrorMsg != other.customErrorMsg) {
            return false
        }
        return customTimestamp == other.customTimestamp
    }

    override fun hashCode(): Int {
        return (infos.hashCode() * 31 + timestamp) * 31 + errMsg.hashCode() + customCode +
            customTimestamp.hashCode() + customErrorMsg.hashCode()
    }
}
