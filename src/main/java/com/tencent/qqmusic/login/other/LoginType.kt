/*
 * Integer login type codes: QQ is 1, WX is 2 and none is 0.
 */
package com.tencent.qqmusic.login.other

public object LoginType {
    const val LOGIN_TYPE_QQ = 1
    const val LOGIN_TYPE_WX = 2
    const val LOGIN_TYPE_NULL = 0
}
