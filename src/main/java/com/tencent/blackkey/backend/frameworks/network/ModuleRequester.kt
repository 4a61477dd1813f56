package com.tencent.blackkey.backend.frameworks.network

import com.google.gson.JsonObject
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import io.reactivex.Single

/**
 * Sends one module.method request with JSON parameters through the merged request channel.
 */
object ModuleRequester {

    /**
     * Emits the merged response with its item for module.method once it arrives; fails with a
     * ModuleRequestException carrying the network error code, or the response when the item is
     * missing. reqBlock may adjust the request args before sending; disposing cancels the request.
     */
    fun request(
        module: String,
        method: String,
        param: JsonObject,
        reqBlock: (RequestArgs) -> RequestArgs
    ): Single<Pair<ModuleResp, ModuleResp.ModuleItemResp>> = Single.create { emitter ->
        val args = ModuleRequestArgs.create()
            .put(ModuleRequestItem.of(module, method).setJsonParam(JsonRequest.fromJsonObject(param)))
        val requestId = reqBlock(args.buildRequest()).request(object : ModuleRespListener() {
            override fun onSuccess(moduleResp: ModuleResp) {
                val item = moduleResp.getItem(module, method)
                if (item != null) {
                    emitter.onSuccess(moduleResp to item)
                } else {
                    emitter.tryOnError(ModuleRequestException(moduleResp, null))
                }
            }

            override fun onError(errorCode: Int) {
                emitter.tryOnError(ModuleRequestException(null, errorCode))
            }
        })
        emitter.setCancellable { Network.cancel(requestId) }
    }
}
