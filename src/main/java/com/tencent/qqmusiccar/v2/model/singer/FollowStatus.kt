package com.tencent.qqmusiccar.v2.model.singer

/**
 * 关注状态
 *
 * @property isFollow 是否已关注
 * @property isSuccess 操作是否成功
 * @property userType 用户类型
 * @property userId 用户ID
 * @property prompt 提示文案
 */
data class FollowStatus(
    val isFollow: Boolean,
    val isSuccess: Boolean,
    val userType: Int,
    val userId: String,
    val prompt: String,
)
