/*
 * Holds a login result that callers can read but not set. Any field left unset keeps its default,
 * which is null for the id and tokens and 0 for expiresAt and loginType, so a 0 expiry can mean no
 * value was given.
 */
package com.lordaren.nftsdk.network.struct.login

import com.lordaren.nftsdk.network.core.HttpStruct

class LoginRsp: HttpStruct() {
    private var openId: String? = null
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var expiresAt: Long = 0L
    private var loginType: Int = 0


    fun getOpenId(): String? {
        return openId
    }

    fun getAccessToken(): String? {
        return accessToken
    }

    fun getRefreshToken(): String? {
        return refreshToken
    }

    fun getExpiresAt(): Long {
        return expiresAt
    }

    fun getLoginType(): Int {
        return loginType
    }
}
