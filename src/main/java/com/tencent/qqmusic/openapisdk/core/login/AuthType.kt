/*
 * Login methods, each with a numeric id and short label; ids run 1 to 9, then UNKNOWN uses 17.
 */
package com.tencent.qqmusic.openapisdk.core.login

// 认证登录方式代表
enum class AuthType(val id: Int, val label: String) {
    QQ(1, "QQ"),
    WX(2, "WX"),
    QQMusic(3, "QM"),
    QRCode(4, "QRCode"),
    PHONE(5, "PHONE"),
    PARTNER(6, "PARTNER"),
    OPEN_ID(7, "OPEN_ID"),
    MUSIC_ID(8, "MUSIC_ID"),
    LOGIN_TOKEN(9, "LOGIN_TOKEN"),
    UNKNOWN(17, "UNKNOWN")
}
