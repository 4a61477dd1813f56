/*
 * Enumerates login outcomes, each pairing a numeric code with a message. Normal, with code 0, is
 * the only success. Cancel uses code 1, and every other failure uses a code from 1000 to 1019.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.login.ErrorType

enum class LoginError(val code: Int, var message: String, private val authType: AuthType? = null) {
    Normal(0, "success"),
    Cancel(1, "Canceled"),
    VerifyFailed(1000, "授权失败"),
    EmptyEncryptData(1001, "encryptData为空"),
    DecryptFailed(1002, "登录信息解密失败"),

    /**
     * These four constants carry AuthType.QQMusic; every other constant leaves authType null.
     */
    QQMusicNotInstalled(1003, "QQ音乐未安装", AuthType.QQMusic),
    QQMusicSDKInternal(1004, "SDK内部异常", AuthType.QQMusic),
    QQMusicLoginPageClosed(1005, "登录页已关闭", AuthType.QQMusic),
    QQMusicBindFailed(1006, "QQ音乐绑定失败", AuthType.QQMusic),

    EmptyOpenIdInfo(1007, "open id info is null"),
    EmptyAppKey(1008, "app key为空"),
    LoginInfoInValid(1009, "登录信息格式不正确"),
    GetTokenFailed(1010, "GetToken失败"),

    EmptyAuthCode(1011, "AuthCode为空"),
    QQWebAuthFailed(1012, "QQ Web授权错误"),
    QQWebAuthJsonParseFailed(1013, "QQ Web授权结果格式不正确"),
    SDKNotInit(1014, "SDK未初始化"),
    /**
     * These three messages are copied from the matching ErrorType entries when this enum is first
     * initialised.
     */
    RefreshTokenExpired(1015, ErrorType.REFRESH_TOKEN_EXPIRED.message),
    USER_CANCEL_AUTH(1016, ErrorType.USER_CANCEL_AUTH.message),
    TOKEN_REFRESH_FAIL(1017, ErrorType.TOKEN_REFRESH_FAIL.message),
    ACCOUNT_DEREGISTER_PENDING(1018, "账号注销中"),
    ACCOUNT_DEREGISTER_DONE(1019, "账号已注销"),
    ;

    /**
     * True only for Normal, so isSuccess() is false for every code except 0.
     */
    val isNormal: Boolean
        get() = this == Normal

    fun isSuccess(): Boolean = isNormal

    fun errorCode(): Int = code

    fun errorMsg(): String = message

    /** Replaces the message this error is reported with (the constants are shared). */
    fun setErrorMsg(msg: String) {
        // The message is a var on an enum singleton. The change therefore lasts until it is set
        // again, and errorMsg() returns it for every later use of that constant.
        message = msg
    }
}
