/*
 * Holds extra singer details that Gson reads from JSON, each property bound to its key by
 * SerializedName.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists and absent keys stay empty or
 * zero.
 */
data class SingerExtraInfo(
    @SerializedName("band") val band: String = "",
    @SerializedName("desc") val desc: String = "",
    @SerializedName("dieDate") val dieDate: String = "",
    @SerializedName("ex_identity") val exIdentity: Int = 0,
    @SerializedName("ex_status") val exStatus: Int = 0,
    @SerializedName("info_name") val infoName: String = "",
    @SerializedName("name_spell") val nameSpell: String = "",
    @SerializedName("tag") val tag: String = "",
    @SerializedName("wiki") val wiki: String = ""
)
