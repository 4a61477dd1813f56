package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Non-null fields without defaults: Gson bypasses the constructor, so a missing key can still
 * leave them null.
 */
@Keep
data class TherapyInfo(
    @SerializedName("title")
    val title: String,
    @SerializedName("classid")
    val classId: Int,
    @SerializedName("item")
    val therapyItemList: List<TherapyItem>
) {
    // The AI generator's play mode for this class (MusicTherapyManager's KEY_PLAY_MODE, 2 unless given).
    @SerializedName("play_mode")
    val play_mode: Int = 2
}
