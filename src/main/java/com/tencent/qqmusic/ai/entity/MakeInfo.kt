/*
 * Gson-mapped holder for a make count, a list of CreateUserInfo entries and four id strings; each
 * field is filled from the JSON key named in its SerializedName annotation.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class MakeInfo(
    @SerializedName("make_cnt") private val makeCnt : Int? = null,
    @SerializedName("make_user_info") private val makeUserInfo : List<CreateUserInfo> = listOf(),
    @SerializedName("user_seg_ugcid") private val userSegUgcId : String? = null,
    @SerializedName("user_ugcid") private val userUgcId : String? = null,
    @SerializedName("user_pro_ugcid") private val userProUgcId : String? = null,
    @SerializedName("user_perfect_ugcid") private val userPerfectUgcId : String? = null,
)
