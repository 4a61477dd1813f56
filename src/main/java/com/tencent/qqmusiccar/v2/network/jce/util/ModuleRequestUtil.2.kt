package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.lordaren.cyclone.support.jce.converter.JceConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun ModuleRequestArgs.jceHttp(): RequestArgs {
    val switches2 = SwordSwitches.switches2
    // When this switch bit is set and the proxy reports support, its result replaces the whole
    // body below.
    if (switches2 != null && (switches2[635].toInt() shr 4 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 16285)
        if (result.isSupported) {
            return result.result as RequestArgs
        }
    }
    return setConverter(JceConverter.converter).run {
        buildRequestForMode(true)
    }.also {
        // Set after building so the built request still points back at the arguments it came from.
        it.moduleRequestArgs = this
        it.closeWns()
        it.directJce() // 直连jce接口，不经过wns和common
    }
}

/**
 * 协议接口定义规则： Module.Method
 */
fun String.method(method: String): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[635].toInt() shr 3 and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, method), null, 16284)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // For example "Album" with "Get" gives "Album.Get".
    return "$this.$method"
}

/**
 * 协议名中最后一段为 Method，其余全部为 Module 名称
 */
suspend inline fun <reified T> requestJce(
    method: String,
    param: JceStruct,
    crossinline buildRequestArgs: RequestArgs.() -> RequestArgs = { this }
): T {
    // A name like "a.b.Get" gives funcName "Get" and module "a.b"; a name with no dot gives the
    // whole string as funcName and an empty module.
    val (funcName, module) = method.split(".").run {
        last() to dropLast(1).joinToString(".")
    }

    val requestArgs = MusicRequest.newArgs().run {
        put(ModuleRequestItem.of(module, funcName).setParam(param))
    }.jceHttp().run {
        setPriority(2)
    }
    JceLogHelper.printJceRequestLog(requestArgs)
    // The caller's builder runs after the request log is printed, so the log shows the arguments
    // before any caller changes.
    val buildRequestArgs = buildRequestArgs(requestArgs)

    // The coroutine resumes exactly once, from either onError or onParsed.
    return suspendCancellableCoroutine { continuation ->
        MusicRequest.requestWithItemListener(buildRequestArgs, object : ModuleRespItemListener() {
            override fun onError(code: Int) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[630].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(code, this, 16246).isSupported
                ) {
                    return
                }
                continuation.resumeWithException(RequestException("请求失败", code))
            }

            override fun onParsed(data: Any) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[630].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyOneArg(data, this, 16245).isSupported
                ) {
                    return
                }
                if (data is JceStruct) {
                    // The response is logged under the first item key; without moduleRequestArgs
                    // this id is null and is logged as "null".
                    val id = buildRequestArgs.moduleRequestArgs?.items?.keys?.first()
                    JceLogHelper.printJceResponseLog(id.toString(), data)
                }
                continuation.resume(data as T)
            }
        })
    }
}
