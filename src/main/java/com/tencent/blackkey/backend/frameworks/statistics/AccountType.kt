/*
 * Maps each supported account kind to the fixed integer code used for it on the server side.
 */
package com.tencent.blackkey.backend.frameworks.statistics

enum class AccountType(val serverValue: Int) {
    Wechat(2),
    Qq(1),
    Phone(4),
    Douban(12),
}
