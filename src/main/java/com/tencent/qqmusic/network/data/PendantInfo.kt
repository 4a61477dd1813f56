/*
 * Carries the static and dynamic image strings of a pendant, parsed by Gson and null when their
 * keys are absent. equals and hashCode use both fields, so UserInfoBean can compare pendants by
 * value.
 */
package com.tencent.qqmusic.network.data

import com.google.gson.annotations.SerializedName

class PendantInfo {
    @SerializedName("staticImg")
    var staticImg: String? = null
        private set

    @SerializedName("dynamicImg")
    var dynamicImg: String? = null
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendantInfo) return false

        if (this.staticImg != other.staticImg) return false
        if (this.dynamicImg != other.dynamicImg) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so an instance with both images null hashes to 0.
        var result = (staticImg?.hashCode() ?: 0)
        result = 31 * result + (dynamicImg?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "PendantInfo(staticImg=$staticImg, dynamicImg=$dynamicImg)"
    }
}
