/*
 * Declares login operations reached over IPC. Status and login start return Int codes, login info
 * comes back as a Bundle, and authorization reports only through callbacks.
 */
package com.tencent.qqmusic.openapisdk.core.ipc

import android.content.Context
import android.os.Bundle

interface IQPlayIPCLoginApi {

    /**
     * 查询登录状态
     */
    fun getLoginStatus(): Int

    /**
     * 拉起登陆操作
     */
    fun startLogin(loginType: String, context: Context): Int

    /**
     * 查询登录信息
     */
    fun queryLoginInfo(context: Context, callerPkgName: String): Bundle

    /**
     * Returns nothing; a token string goes to one callback, a nullable code and message to the
     * other.
     */
    fun requestAuthorization(
        accessToken: (String) -> Unit,
        errorCallback: (code: Int?, errorMessage: String?) -> Unit
    )
}
