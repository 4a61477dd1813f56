/*
 * Sends logoff requests for the signed-in user through a CgiFetcher and reports whether the server
 * answered with status "OK". Both methods read the cached token and login type from the
 * UserManager found through ServiceLocator. They build the same five-field parameter map and
 * differ only in the method name sent, "cancel" or "reset".
 */
package com.tencent.qqmusicpad.data.repo.logout

import aj.CgiFetcher
import com.tencent.blackkey.backend.frameworks.login.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ln.LogoffResponse
import services.ServiceLocator

class LoginOutRepo(val fetcher: CgiFetcher) {
    companion object {}

    suspend fun giveUpCancellation(): Boolean {
        val tmeToken = ServiceLocator.getInstance().get(UserManager::class.java).sdkRespTemp?.first
        val loginType = ServiceLocator.getInstance().get(UserManager::class.java).mLoginType
        // Without a cached token no request is made, so the caller gets false rather than an
        // exception.
        if (tmeToken == null) {
            return false
        }
        val dto = withContext(Dispatchers.IO) {
            // A null login type turns into the text "null" here, because the safe call yields null
            // before toString runs.
            val params = mapOf(
                "tmeLoginType" to loginType?.serverValue.toString(),
                "qq" to tmeToken.qq,
                "authst" to tmeToken.authst,
                "wxopenid" to tmeToken.wxOpenId,
                "wxrefresh_token" to tmeToken.wxRefreshToken,
            )
            // Posts the request to the music CGI; a failed request gives null
            fetcher.request(LogoffResponse::class.java, "music.logoff.logoffServer", "cancel", params, "\u53d6\u6d88\u6ce8\u9500")
        }
        // A null response throws, while any status other than "OK" returns false.
        return (dto ?: throw Exception("NO DATA")).status == "OK"
    }

    suspend fun resetAccount(): Boolean {
        val tmeToken = ServiceLocator.getInstance().get(UserManager::class.java).sdkRespTemp?.first
        val loginType = ServiceLocator.getInstance().get(UserManager::class.java).mLoginType
        if (tmeToken == null) {
            return false
        }

        // The fetch runs on the IO dispatcher, and the status check happens back on the caller's
        // context.
        val dto = withContext(Dispatchers.IO) {
            val params = mapOf(
                "tmeLoginType" to loginType?.serverValue.toString(),
                "qq" to tmeToken.qq,
                "authst" to tmeToken.authst,
                "wxopenid" to tmeToken.wxOpenId,
                "wxrefresh_token" to tmeToken.wxRefreshToken,
            )
            // Posts the request to the music CGI; a failed request gives null
            fetcher.request(LogoffResponse::class.java, "music.logoff.logoffServer", "reset", params, "\u6ce8\u518c\u5e10\u53f7")
        }
        return (dto ?: throw Exception("NO DATA")).status == "OK"
    }
}
