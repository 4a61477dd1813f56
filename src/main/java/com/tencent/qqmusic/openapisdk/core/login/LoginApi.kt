/*
 * Declares the login contract; login accepts a possibly null activity and reports through a
 * callback taking a Boolean and a String, while getters expose user id, authorization state and
 * access token.
 */
package com.tencent.qqmusic.openapisdk.core.login

import android.app.Activity

interface LoginApi {


    fun hasOpenIdInfo(): Boolean

    fun login(activity: Activity?, callback: (Boolean, String) -> Unit)

    fun logout()

    fun authorize(type: AuthType, openId: String)

    fun bindAuth(type: AuthType, baseConsumeKey: String)

    fun fetchVIPInfo()

    fun getUserId(): String

    fun isAuthorized(): Boolean

    fun getAccessToken(): String

}
