/*
 * Holds the arguments of a follow or unfollow call, passed to followSinger as one object.
 */
package com.tencent.qqmusiccar.v2.data.singer

data class FollowRequest(
        var userType: Int,
        var toFollow: Boolean,
        var uin: String?,
        var source: Int,
        var bizType: String?,
        var bizId: String?,
        var singerId: Long
)
