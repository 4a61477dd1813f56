/*
 * Holds a recommendation profile as Gson-mapped data, with a nested list of display entries, each
 * tied to a score range by lowScore and highScore.
 */
package com.tencent.qqmusic.openapisdk.model.recommend

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so renaming a property leaves the JSON key
 * unchanged. currentScore is the only var, so it alone can change after parsing.
 */
@Keep
data class RecommendRequirementProfile(
    @SerializedName("profileName")
    val profileName: String,
    @SerializedName("profileKey")
    val profileKey: String,
    @SerializedName("currentScore")
    var currentScore: Int,
    @SerializedName("targetScore")
    val targetScore: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("isChangeProfile")
    val isChangeProfile: Boolean,
    @SerializedName("isBlack")
    val isBlack: Boolean,
    @SerializedName("showType")
    val showType: Int,
    @SerializedName("showInfoList")
    val showInfoList: List<ShowInfo>

) {
    /**
     * Keep stops code shrinking from removing this class, which Gson fills by reflection.
     */
    @Keep
    public data class ShowInfo(
        @SerializedName("lowScore")
        val lowScore: Int,
        @SerializedName("highScore")
        val highScore: Int,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("title")
        val title: String
    )
}
