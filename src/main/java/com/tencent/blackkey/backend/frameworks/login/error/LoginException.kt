/*
 * Login failure tagged with step and code; message is built once, so later msg changes appear only
 * in toString.
 */
package com.tencent.blackkey.backend.frameworks.login.error

open class LoginException(
    val step: LoginErrorStep,
    val code: Int = -1,
    var msg: String? = null,
    cause: Throwable? = null
) : RuntimeException(
    "login error: $step, $code, $msg",
    cause
) {
    override fun toString(): String {
        return "step=%s,code=%d,msg=%s".format(step, code, msg)
    }
}
