/*
 * Holds a camera access rule read by Gson: each need* method tests one bit (2, 4, 8 or 16) of
 * allowRoles, and pass() is true only when verified is 0.
 */
package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName

data class LiveAuthInfo(
    @SerializedName("allowRoles")
    val allowRoles: Long,
    @SerializedName("verified")
    val verified: Int
) {
    fun needGreenVip(): Boolean {
        return (allowRoles and 4L) > 0L
    }

    fun needIotVip(): Boolean {
        return (allowRoles and 8L) > 0L
    }

    fun needNormal(): Boolean {
        return (allowRoles and 2L) > 0L
    }

    fun needSuperVip(): Boolean {
        return (allowRoles and 16L) > 0L
    }

    fun pass(): Boolean {
        return verified == 0
    }

    companion object {
        /**
         * With no role bits set, every need* check returns false, while verified 0 makes pass()
         * true.
         */
        val EMPTY = LiveAuthInfo(0L, 0)
    }
}
