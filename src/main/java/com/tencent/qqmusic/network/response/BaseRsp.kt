/*
 * Open base for response types, carrying a custom code and error message.
 */
package com.tencent.qqmusic.network.response

open class BaseRsp {
    var customCode: Int = 0
    var customErrorMsg: String = ""
}
