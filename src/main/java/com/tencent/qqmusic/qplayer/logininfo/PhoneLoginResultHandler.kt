/*
 * Maps a boolean login outcome onto the phone login callback: code 0 with an empty message on
 * success, -1 with the given error otherwise. callback must be assigned before it is invoked.
 */
package com.tencent.qqmusic.qplayer.logininfo

/**
 * 手机号登录结果的回调处理类
 */
class PhoneLoginResultHandler : (Boolean, String?) -> Unit {


    lateinit var callback: NoopPhoneLoginCallbackCaller

    override fun invoke(isSuccess: Boolean, error: String?) {
        onPhoneLoginResult(isSuccess, error)
    }

    private fun onPhoneLoginResult(isSuccess: Boolean, error: String?) {
        if (isSuccess) {
            callback.onPhoneLogin(0, "", null)
        } else {
            callback.onPhoneLogin(-1, error, null)
        }
    }

}
