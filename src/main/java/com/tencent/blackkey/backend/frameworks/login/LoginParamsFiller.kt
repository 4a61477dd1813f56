/*
 * Builds the login request body from a login type, an authorization code and an app id. Both
 * refresh flags are always 0. For WeChat the code and app id are sent as they are. For QQ the code
 * must be a JSON object holding openid, access_token and expires_in. Other types add nothing
 * beyond the flags.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType

import jc.RequestBuilder

import org.json.JSONException
import org.json.JSONObject

class LoginParamsFiller(
    private val loginType: LoginType,
    private val code: String,
    private val appId: String
) : (RequestBuilder) -> Unit {
    override fun invoke(it: RequestBuilder) {
        it.put("onlyNeedAccessToken", 0)
        it.put("forceRefreshToken", 0)

        when (loginType) {
            LoginType.WECHAT -> {
                it.put("code", code)
                it.put("strAppid", appId)
            }
            LoginType.QQ -> {
                // A non-numeric app id is sent as 0.
                it.put("appid", appId.toLongOrNull() ?: 0L)
                try {
                    // If the code is not valid JSON, the exception is caught, and openid,
                    // access_token and expired_in are left out of the body.
                    val qqAuthResult = JSONObject(code)
                    it.put("openid", qqAuthResult.optString("openid"))
                    it.put("access_token", qqAuthResult.optString("access_token"))
                    // The value read from expires_in is sent under the key expired_in.
                    it.put("expired_in", qqAuthResult.optLong("expires_in"))
                } catch (exception: JSONException) {
                }
            }
            else -> {
                // unsupported
            }
        }
    }
}
