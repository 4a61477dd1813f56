/*
 * Adapts the app to the SDK's WNS push interface: it builds init parameters from constants plus
 * the build's version code and channel id, passes push payloads to WnsPushReceiver and turns SDK
 * module requests into the app's module CGI calls. sendRequest blocks its caller until the
 * listener answers, then returns the item's retCode, or null on error.
 */
package com.tencent.qqmusiccar.business.session

import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IWnsApi
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.WnsInitParam
import com.tencent.qqmusiccar.business.push.WnsPushReceiver
import com.tencent.qqmusiccar.common.hotfix.base.AppVersionUtils
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CarWnsApiImpl : IWnsApi {
    override fun getInitParam(): WnsInitParam {
        val appId = 201915
        val sftAppId = 11
        val appVer = "6.9.0.4"
        // oeVer comes from the running build, unlike the fixed appVer string above.
        val oeVer = AppVersionUtils.getCurrentVersionCode()
        val linkSource = ChannelConfig.getChannelId()
        return WnsInitParam(appId, sftAppId, appVer, oeVer, linkSource)
    }

    override fun onPushData(raw: String) {
        WnsPushReceiver.handlePushData(raw)
    }

    override fun sendRequest(module: String, method: String, params: Map<String, Any?>, commonParam: MutableMap<String, Any>): Int? {
        // The calling thread stays blocked until onError or onSuccess resumes the continuation; if
        // neither fires, the call never returns.
        return runBlocking {
            suspendCoroutine { continuation ->
                val jsonRequest = JsonRequest()
                params.forEach {
                    // Int values keep int width; other Numbers are cut to Long, so a Double 2.7 is
                    // sent as 2; anything else, null included, is sent as its toString text.
                    when (it.value) {
                        is Int -> jsonRequest.putInt(it.key, it.value as Int)
                        is Number -> jsonRequest.putLong(it.key, (it.value as Number).toLong())
                        else -> jsonRequest.putString(it.key, it.value.toString())
                    }
                }
                ModuleRequestArgs.create().addItem(
                        ModuleRequestItem.ofMethod(method)
                                .setModule(module)
                                .setJsonParam(jsonRequest)).execute(object : ModuleRespListener() {
                    override fun onError(errorCode: Int) {
                        MLog.e("CarWnsApiImpl", "requestBindWns onError: $errorCode")
                        continuation.resume(null)
                    }

                    override fun onSuccess(response: ModuleResp?) {
                        MLog.d("CarWnsApiImpl", "requestBindWns onSuccess")
                        // retCode comes from the item matching this module and method; a null
                        // response or a missing item also yields null, the same as an error.
                        val item = response?.getItem(module, method)
                        continuation.resume(item?.retCode)
                    }
                })
            }
        }
    }

    override fun setExtras(extras: Map<String, ByteArray>?) {

    }

    companion object

}
