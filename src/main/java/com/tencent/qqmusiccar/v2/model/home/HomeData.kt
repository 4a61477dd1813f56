/*
 * Holds one home-page section read by Gson under the JSON keys in SerializedName; isValid returns
 * false on the first failed check, so the detail rule is tested before index and name.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.report.remote.IDataValidation

data class HomeData(
    @SerializedName("detail")
    val detail: List<Detail>,
    @SerializedName("index")
    val index: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("contentTitle")
    val contentTitle: String,
    @SerializedName("timestamp")
    val timestamp: Int,
    @SerializedName("more")
    val more: Int = 0
) : IDataValidation {
    override fun isValid(): Boolean {
        // At least one valid detail entry is required
        if (detail.isNotEmpty()) {
            // A list with only one valid entry still passes, while a list where every entry fails
            // is rejected.
            if (detail.none { it.isValid() }) {
                return false
            }
        } else {
            return false
        }
        // Zero is accepted; contentTitle, timestamp and more are never checked.
        if (index < 0) {
            return false
        }
        if (name.isEmpty()) {
            return false
        }
        return true
    }
}
