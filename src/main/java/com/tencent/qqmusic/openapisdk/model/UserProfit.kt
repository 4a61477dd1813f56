/*
 * Holds a user's trial data read from JSON by Gson and passed between Android components as a
 * Parcelable. It also turns that data into short Chinese trial tips. isInTrial and both tip
 * methods read the same status and time fields, and the two tip methods share the same status and
 * day rules.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserProfit(
        /**
         * 试用期剩余时间
         */
        @SerializedName("rest_time") val time: Long? = null,
        @SerializedName("status") val status: Int? = null,
        @SerializedName("free_id") val freeId: Int? = null
): Parcelable {

    fun isInTrial(): Boolean {
        // A null time counts as zero, so status 2 with no time is not in trial.
        return (status == 2 && (time ?: 0L) > 0)
    }

    fun shortTrialTips(): String {
        // Any other status, including null, goes on to build a tip.
        if (status == 0 || status == 3) return ""
        val showText1 = if (status == 2) "试用剩余" else ""
        val showText2 = if (status == 1) "试用" else ""
        val timeInSecond = time ?: 0L
        val rest_day = timeInSecond / (24 * 3600);
        // The division floors, so 90000 s gives 1 day. Under 86400 s, including null or negative
        // time, still shows 1 day.
        return if (rest_day > 0) {
            "$showText1${rest_day}天$showText2"
        } else {
            "$showText1" + "1天" + "$showText2"
        }
    }

    fun trialTips(): String {
        if (status == 0 || status == 3) return ""
        val showText1 = if (status == 2) "试用剩余" else ""
        val showText2 = if (status == 1) "试用" else ""
        val timeInSecond = time ?: 0L
        val rest_day = timeInSecond / (24 * 3600);
        // These are whole totals, not remainders, and are used only when the larger unit is zero;
        // for example, 7200 s gives 2 hours.
        val rest_hour = timeInSecond / 3600;
        val rest_minute = timeInSecond / 60;
        if (rest_day > 0) {
            return "$showText1${rest_day}天$showText2"
        } else if (rest_hour > 0) {
            return "$showText1${rest_hour}小时$showText2"
        } else if (rest_minute >= 1) {
            return "$showText1${rest_minute}分钟$showText2"
        }
        // Under 60 s gives an empty tip here, unlike shortTrialTips.
        return ""
    }
}
