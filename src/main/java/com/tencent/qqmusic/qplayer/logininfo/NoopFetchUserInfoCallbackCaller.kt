/*
 * Forwards each invoke unchanged to the wrapped callback, while also serving as a
 * NoopCallbackCaller and a plain function value.
 */
package com.tencent.qqmusic.qplayer.logininfo

class NoopFetchUserInfoCallbackCaller(
    private val delegate: (Boolean, String?) -> Unit,
    private val traceId: String
) : NoopCallbackCaller, (Boolean, String?) -> Unit {

    override fun invoke(isSuccess: Boolean, message: String?) {
        delegate.invoke(isSuccess, message)
    }
}
