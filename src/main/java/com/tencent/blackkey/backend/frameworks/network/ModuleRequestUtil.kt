/*
 * Turns a dotted string into a module call: it splits off the method, builds the request body with
 * RequestBuilder, and hands both to ModuleRequester.request, which yields a Single of the
 * ModuleResp and its ModuleItemResp.
 */
package com.tencent.blackkey.backend.frameworks.network

import com.google.gson.JsonObject
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import io.reactivex.Single as AsyncSingle
import jc.RequestBuilder

fun String.requestRaw(
    reqBlock: (RequestArgs) -> RequestArgs = { it },
    block: RequestBuilder.() -> Unit = { JsonObject() }
): AsyncSingle<Pair<ModuleResp, ModuleResp.ModuleItemResp>> {
    // The last dot-separated segment is the method, everything before it the module
    val (method, module) = let {
        val ss = split(".")
        // For example "a.b.c" gives method "c" and module "a.b".
        ss.last() to ss.dropLast(1).joinToString(".")
    }

    val req = RequestBuilder().build(block)

    // reqBlock is passed through untouched, so callers can adjust RequestArgs there.
    return ModuleRequester.request(module, method, req, reqBlock)
}
