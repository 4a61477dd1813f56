/*
 * Music-key step failure; isMusicKeyError holds for codes 20350 through 20550 inclusive, e.g.
 * 20400.
 */
package com.tencent.blackkey.backend.frameworks.login.error

class GetMusicKeyException constructor(
    code: Int,
    tip: String?,
    val redirectUrl: String?
) : LoginException(
    step = LoginErrorStep.STEP_MUSICKEY,
    code = code,
    msg = tip
) {
    val isMusicKeyError: Boolean = code in 20350..20550
}
