package com.tencent.qqmusicpad.data.repo.logout

import aj.CgiDebugHelper
import aj.CgiFetcher
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tencent.blackkey.backend.frameworks.login.UserManager
import hv.Dispatchers
import hv.withContext
import java.io.IOException
import ln.LogoffResponse
import ml.ServiceLocator

class LoginOutRepo(val fetcher: CgiFetcher) {
    companion object

    /**
     * Returns true only when the server's status is exactly "OK".
     */
    suspend fun giveUpCancellation(): Boolean {
        // The token is read before switching dispatchers; without it no request is built and the
        // call reports false.
        val tmeToken = ServiceLocator.getInstance().getManager(UserManager::class.java).sdkRespTemp?.first
        val loginType = ServiceLocator.getInstance().getManager(UserManager::class.java).mLoginType
        if (tmeToken == null) {
            return false
        }
        // A null result from the block (any caught failure) is turned into Exception("NO DATA"),
        // so a network or parse failure throws rather than returning false; only a missing token
        // yields false.
        return (withContext(Dispatchers.b()) {
            // A null login type is sent as the literal string "null", since toString() is applied
            // to the nullable value.
            val params = mapOf(
                "tmeLoginType" to loginType?.serverValue.toString(),
                "qq" to tmeToken.qq,
                "authst" to tmeToken.authst,
                "wxopenid" to tmeToken.wxOpenId,
                "wxrefresh_token" to tmeToken.wxRefreshToken,
            )
            var dto: LogoffResponse? = null
            try {
                val jo = fetcher.buildRequest("music.logoff.logoffServer", "cancel", params)
                val body = jo.toString()
                // Request and response are mirrored to the debug helper.
                val debugId = CgiDebugHelper.recordRequest(
                    "music.logoff.logoffServer",
                    "cancel",
                    fetcher.gson.toJson(jo),
                    "\u53d6\u6d88\u6ce8\u9500",
                )
                // The reply must hold request.data as an object; any other shape throws here and
                // is logged, leaving dto null.
                val resultJo = JsonParser.parseString(
                    fetcher.httpClient.post("https://gateway.example/cgi-bin/musicu.fcg", body, "application/json")
                )
                // debugId!! throws inside the try, so a null id is caught by the generic handler
                // and ends as "NO DATA".
                CgiDebugHelper.recordResponse(debugId!!, fetcher.gson.toJson(resultJo))
                dto = fetcher.gson.fromJson(
                    resultJo.asJsonObject.get("request").asJsonObject.get("data"),
                    LogoffResponse::class.java,
                )
            } catch (e: IOException) {
                fetcher.logger.log("CGIFetcher", e.toString())
            } catch (e: JsonParseException) {
                fetcher.logger.log("CGIFetcher", e.toString())
            } catch (e: Exception) {
                // This catch takes every remaining Exception, coroutine cancellation included, so
                // cancelling the caller surfaces as "NO DATA" rather than propagating directly.
                fetcher.logger.log("CGIFetcher", e.toString())
            }
            dto
        } ?: throw Exception("NO DATA")).status == "OK"
    }

    /**
     * Same flow as giveUpCancellation with the "reset" method; the same null and failure rules
     * apply.
     */
    suspend fun resetAccount(): Boolean {
        val tmeToken = ServiceLocator.getInstance().getManager(UserManager::class.java).sdkRespTemp?.first
        val loginType = ServiceLocator.getInstance().getManager(UserManager::class.java).mLoginType
        if (tmeToken == null) {
            return false
        }

        return (withContext(Dispatchers.b()) {
            val params = mapOf(
                "tmeLoginType" to loginType?.serverValue.toString(),
                "qq" to tmeToken.qq,
                "authst" to tmeToken.authst,
                "wxopenid" to tmeToken.wxOpenId,
                "wxrefresh_token" to tmeToken.wxRefreshToken,
            )
            var dto: LogoffResponse? = null
            try {
                val jo = fetcher.buildRequest("music.logoff.logoffServer", "reset", params)
                val body = jo.toString()
                // Request and response are mirrored to the debug helper.
                val debugId = CgiDebugHelper.recordRequest(
                    "music.logoff.logoffServer",
                    "reset",
                    fetcher.gson.toJson(jo),
                    "\u6ce8\u518c\u5e10\u53f7",
                )
                val resultJo = JsonParser.parseString(
                    fetcher.httpClient.post("https://gateway.example/cgi-bin/musicu.fcg", body, "application/json")
                )
                CgiDebugHelper.recordResponse(debugId!!, fetcher.gson.toJson(resultJo))
                dto = fetcher.gson.fromJson(
                    resultJo.asJsonObject.get("request").asJsonObject.get("data"),
                    LogoffResponse::class.java,
                )
            } catch (e: IOException) {
                fetcher.logger.log("CGIFetcher", e.toString())
            } catch (e: JsonParseException) {
                fetcher.logger.log("CGIFetcher", e.toString())
            } catch (e: Exception) {
                fetcher.logger.log("CGIFetcher", e.toString())
            }
            dto
        } ?: throw Exception("NO DATA")).status == "OK"
    }
}
