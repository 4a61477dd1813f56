/*
 * Acts both as a (LoginError) -> Unit callback and as a NoopCallbackCaller bound to one auto-login
 * traceId. Invoking it turns the error into its code and message and hands them to loginEndCall.
 * That override logs its own entry to MethodCallLogger and then runs the interface's default body.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator

/**
 * 自动登录会话时，ILoginModuleAnalyzeLogic接口的回调调用助手类
 */
class NoopAutoLoginCallbackCaller(val traceId: String) : NoopCallbackCaller,
    (LoginError) -> Unit {

    /** End of the auto login with [error]; same as invoking this caller. */
    fun onLoginEnd(error: LoginError) = invoke(error)

    override fun invoke(p1: LoginError) {
        loginEndCall(traceId, p1.errorCode(), p1.errorMsg())
    }

    override fun loginEndCall(traceId: String, code: Int, msg: String?) {
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(
            null,
            "com/tencent/qqmusic/qplayer/logininfo/NoopAutoLoginCallbackCaller",
            "loginEndCall",
            arrayOf(traceId, code, msg),
            -1L,
            uptimeMillis,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic")
        )
        // The default body logs again, so each end call is recorded twice: once under this class
        // and once under the interface's name.
        super.loginEndCall(traceId, code, msg)
    }


}
