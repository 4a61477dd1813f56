/*
 * The top-level Gson shape for the music therapy list: items under the key list and an optional
 * main resource under enter_page_file. Equality, hashing and text form cover both fields.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MusicTherapyListData(@SerializedName("list")
                                var therapyInfoList: List<TherapyInfo> = emptyList(),
                                @SerializedName("enter_page_file")
                                val therapyMainRes: TherapyMainRes? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MusicTherapyListData) {
            return false
        }
        // List equality compares elements pairwise in order, using TherapyInfo's own equals.
        if (therapyInfoList != other.therapyInfoList) {
            return false
        }
        if (therapyMainRes != other.therapyMainRes) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = therapyInfoList.hashCode()
        // A null main resource adds 0. For example, an empty list (hash 1) with null gives
        // 31*1+0=31.
        result = 31 * result + (therapyMainRes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Nested values print through their own toString.
        return "MusicTherapyListData(" + "therapyInfoList=" + therapyInfoList + ", " + "therapyMainRes=" + therapyMainRes + ')'
    }
}
