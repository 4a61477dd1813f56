/*
 * A login event that reports its constructor code, its optional data and the fixed tag Login. It
 * is public by default, and @JvmOverloads gives Java callers constructors without data or
 * isPublic.
 */
package com.tencent.qqmusic.openapisdk.business_common.event.event

import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent

/**
 * 登录相关的事件
 *
 * @param code3 错误码，参考LoginEventCode
 */
class LoginEvent @JvmOverloads constructor(private val code3: Int, private val data2: Any? = null, isPublic: Boolean = true): BaseBusinessEvent(isPublic) {
    companion object {}

    override fun getTag(): String {
        return "Login"
    }

    override fun getCode(): Int {
        return code3
    }

    override fun getData(): Any? {
        return data2
    }
}
