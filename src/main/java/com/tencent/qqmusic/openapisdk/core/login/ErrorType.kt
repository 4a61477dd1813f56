/*
 * Deprecated login error kinds; code is private, so outside callers can read only message.
 */
package com.tencent.qqmusic.openapisdk.core.login

@Deprecated("self")
enum class ErrorType(private val code: Int, val message: String) {
    REFRESH_TOKEN_EXPIRED(1, "大票过期，需要重新发起登录"),
    TOKEN_REFRESH_FAIL(2, "刷新token失败，可稍后重试"),
    ACCESS_TOKEN_EXPIRED(3, "小票过期"),
    USER_CANCEL_AUTH(4, "用户取消对QQ音乐的授权，需要重新发起登录"),
}
