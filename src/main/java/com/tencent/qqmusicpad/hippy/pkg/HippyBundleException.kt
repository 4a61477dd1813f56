/*
 * Exception that reports its bundle name and numeric code through its message.
 */
package com.tencent.qqmusicpad.hippy.pkg

class HippyBundleException(val name: String, val code: Int) : Exception() {

    override val message: String?
        get() = "Name: $name, Code: $code"

}
