@file:JvmName("ConfirmLoginRspKt")

package com.tencent.qqmusic.union.model

import com.tencent.qqmusic.login.business.RLog

/**
 * Only the cookie's value is read, so an empty default Cookie yields user type 2.
 */
fun ConfirmLoginRsp.Cookie.convertCookieToUserType() =
    this.value.convertToUserType()

// A value of "2" maps to user type 1, anything else to user type 2.
fun String.convertToUserType(): Int {
    // The raw value is logged before mapping.
    RLog.i("ConfirmLoginRsp", "convertToUserType value = $this")
    if (this == "2") {
        return 1
    }
    return 2
}
