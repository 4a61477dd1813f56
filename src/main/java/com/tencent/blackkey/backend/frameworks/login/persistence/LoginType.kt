/*
 * Login channels with distinct local and server codes, e.g. PHONE is 2 locally, 3 on server;
 * unknown local values make fromValue throw.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence

enum class LoginType constructor(val value: Int, val serverValue: Int) {
    WECHAT(1, 1),
    PHONE(2, 3),
    QQ(3, 2),
    DouBan(4, 12);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): LoginType = values().first { it.value == value }
    }
}
