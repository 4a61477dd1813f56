/*
 * Writes the cancel-delete request body from a music key and a login type: the qq and authst
 * values, the WeChat openid and refresh token, and the type's server value as tmeLoginType.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType

import jc.RequestBuilder

import qb.MusicKeyData

class CancelDeleteParamsFiller(private val musicKey: MusicKeyData, private val loginType: LoginType) : (RequestBuilder) -> Unit {
    override fun invoke(it: RequestBuilder) {
        it.put("qq", musicKey.qq)
        it.put("authst", musicKey.authst)
        it.put("wxopenid", musicKey.wxOpenId)
        it.put("wxrefresh_token", musicKey.wxRefreshToken)
        it.put("tmeLoginType", loginType.serverValue.toString())
    }
}
