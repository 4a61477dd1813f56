/*
 * Holds a login account identifier, which may be null, and its password.
 */
package com.tencent.qqmusic.login.user

class LoginInfo(
    /***
     * 用户名
     */
    val uin: String?,

    /***
     * 密码
     */
    val pwd: String
)
