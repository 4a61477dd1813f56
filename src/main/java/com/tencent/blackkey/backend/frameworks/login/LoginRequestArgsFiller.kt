/*
 * Prepares request args for a login call: it sets priority 3, adds the login type's server value
 * as the tmeLoginType request parameter, and returns whatever setRequestParam returns.
 */
package com.tencent.blackkey.backend.frameworks.login

import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.qqmusicplayerprocess.network.RequestArgs

class LoginRequestArgsFiller(private val loginType: LoginType) : (RequestArgs) -> RequestArgs {
    override fun invoke(it: RequestArgs): RequestArgs {
        it.setPriority(3)
        return it.setRequestParam("tmeLoginType", loginType.serverValue.toString())
    }
}
