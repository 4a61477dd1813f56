package com.tencent.qqmusic.login.model

/**
 * Where a QR code login stands: the step, the url of the code to show, and the code and message
 * of the last failure.
 */
data class LoginState(
    val loginStatus: LoginStatus = LoginStatus.IDLE,
    val customCode: Int = 0,
    val customErrorMsg: String = "",
    val qrcodeUrl: String = "",
)
