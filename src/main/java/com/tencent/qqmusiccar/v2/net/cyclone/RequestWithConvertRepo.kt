/*
 * Bridges the network layer's request and response types onto the CGI module request stack.
 * request converts the incoming RequestArgs into CGI args, logs the start and sends them. Each
 * module item is copied with its tag as alias, along with its module, method and JSON body, and
 * the common params and a clamped priority are copied too. The CGI callback then logs the outcome.
 * On success the listener gets a ModuleRespClean rebuilt from the CGI ModuleResp; on error it gets
 * the error code with an empty message. The object keeps no state between calls.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.qqmusic.network.IResponseListener
import com.tencent.qqmusic.network.request.JsonRequest
import com.tencent.qqmusic.network.request.RequestArgs
import com.tencent.qqmusic.network.request.common.ModuleRequestItem
import com.tencent.qqmusic.network.response.ModuleItemResp
import com.tencent.qqmusic.network.response.ModuleRespClean
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper

object RequestWithConvertRepo {

    /**
     * Converts framework request args into CGI request args.
     */
    private fun buildRequestArgs(requestArgs: RequestArgs): com.tencent.qqmusicplayerprocess.network.RequestArgs {
        val moduleRequestArgs = ModuleRequestArgs.create()
        requestArgs.moduleArgs?.items?.values?.forEach { requestItem ->
            moduleRequestArgs.addItem(convertRequestItem(requestItem))
        }
        return moduleRequestArgs.reqArgs().apply {
            commonParams = requestArgs.params
            // Priority levels 1..4 map one to one; anything else falls back to 2
            priority = when (requestArgs.priority) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 2
            }
        }
    }

    /**
     * Builds a fresh CGI item per call, so framework items are never shared with the CGI args.
     */
    private fun convertRequestItem(requestItem: ModuleRequestItem): com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem {
        val itemRequest = com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem.newInstance()
        return itemRequest.apply {
            setAlias(requestItem.tag)
            module = requestItem.module
            method = requestItem.method
            // Precondition: every item's param must be a JsonRequest, otherwise this cast throws
            // ClassCastException; its jsonObject is then wrapped in the CGI JsonRequest type.
            val baseJsonRequest = requestItem.param as JsonRequest
            setJsonParam(com.tencent.qqmusiccommon.cgi.request.JsonRequest(
                baseJsonRequest.jsonObject
            ))
        }
    }

    /**
     * A null CGI response yields null, so the listener may receive null on success; otherwise the
     * header fields are copied, errorCode becoming status and the request's traceId being stamped
     * on.
     */
    private fun cleanResponse(cgiResponse: ModuleResp?, requestTraceId: String): ModuleRespClean? {
        if (cgiResponse == null) return null
        val cleanResponse = ModuleRespClean().apply {
            code = cgiResponse.code
            ts = cgiResponse.serverTime
            startTs = cgiResponse.startTime
            status = cgiResponse.errorCode
            traceId = requestTraceId
            bundle = cgiResponse.extras
        }

        // Each converted item is stored under the same key it had in the CGI response, so callers
        // look up results by the original keys.
        cgiResponse.items.forEach {
            cleanResponse.items[it.key] = convertItemResp(it.value)
        }
        return cleanResponse
    }

    private fun convertItemResp(itemResp: ModuleResp.ModuleItemResp): ModuleItemResp {
        val result = ModuleItemResp().apply {
            code = itemResp.retCode
            type = itemResp.type
            message = itemResp.message
            // Data is set only when getData returns non-null; otherwise the new item keeps its
            // default data.
            itemResp.getData<Any>()?.let { setData(it) }
            jsonData = itemResp.jsonData
        }
        return result
    }

    /**
     * The returned Int comes straight from the CGI request call; results reach the listener only
     * through the callback below.
     */
    fun request(
        requestArgs: RequestArgs,
        listener: IResponseListener
    ): Int {
        val realRequestArgs = buildRequestArgs(requestArgs)
        RequestLogHelper.logRequestStart(
            realRequestArgs
        )
        return realRequestArgs.request(object : ModuleRespListener() {
            override fun onSuccess(resp: ModuleResp?) {
                RequestLogHelper.logRequestSuccess(
                    realRequestArgs, resp
                )

                // The traceId is read from the CGI args built for this call, tying the cleaned
                // response to the logged request.
                listener.onSuccess(cleanResponse(resp, realRequestArgs.traceId))
            }

            override fun onError(errorCode: Int) {
                RequestLogHelper.logRequestFailed(
                    realRequestArgs, errorCode, ""
                )
                // The CGI error callback supplies only a code, so an empty message goes to both
                // the log and the listener.
                listener.onError(errorCode,"")
            }
        })
    }

}
