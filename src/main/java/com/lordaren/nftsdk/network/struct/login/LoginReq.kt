/*
 * Carries login request values that are set one at a time and have no getters. A value whose
 * setter is never called stays at its default: null for the id and tokens, and 0 for loginType.
 */
package com.lordaren.nftsdk.network.struct.login

import com.lordaren.nftsdk.network.core.HttpStruct

class LoginReq: HttpStruct() {
    private var openId: String? = null
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var loginType: Int = 0
    fun setOpenId(openId: String?) {
        this.openId = openId
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    fun setRefreshToken(refreshToken: String?) {
        this.refreshToken = refreshToken
    }

    fun setLoginType(loginType: Int) {
        this.loginType = loginType
    }
}
