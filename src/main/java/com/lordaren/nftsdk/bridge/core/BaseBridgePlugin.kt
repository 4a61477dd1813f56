/*
 * Gives bridge plugins a common JSON reply format and two ways to send data back to the page. The
 * result helpers build {code, msg, data} objects. callback and callEvent deliver through the
 * runtime on the main thread, either directly or posted to the web view. When the web view is
 * null, both only log an error. Each method can be answered by a proxy when its switch bit is set.
 */
package com.lordaren.nftsdk.bridge.core

import android.os.Looper
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.utils.JsonUtil
import com.lordaren.nftsdk.utils.LogUtil
import org.json.JSONObject

/**
 * 插件基类，统一封装 result 构造及回调/事件回传。
 */
abstract class BaseBridgePlugin(
    private val runtime: BridgeRuntime<out View>
) {
    companion object

    /**
     * 便捷的 OK result。
     */
    fun okResult(vararg data: Pair<String, Any>): JSONObject {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1346].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 55576)
            if (result.isSupported) {
                return result.result as JSONObject
            }
        }
        // Example: okResult("id" to 3) builds {"code":0,"msg":"OK","data":{"id":3}}.
        return buildResult(0, "OK", JsonUtil.toJsonObject(*data))
    }

    /**
     * 拼装包含 code/data 的 result。
     */
    fun resultWithData(code: Int, errorMsg: String, vararg data: Pair<String, Any>): JSONObject {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1347].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, errorMsg, data), this, 55577)
            if (result.isSupported) {
                return result.result as JSONObject
            }
        }
        // Builds the same shape as okResult, but with a caller-chosen code and message, e.g. code
        // -1 with errorMsg "bad".
        return buildResult(code, errorMsg, JsonUtil.toJsonObject(*data))
    }

    /**
     * 基础 result 结构。
     */
    fun buildResult(code: Int, msg: String, data: JSONObject?): JSONObject {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1347].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg, data), this, 55579)
            if (result.isSupported) {
                return result.result as JSONObject
            }
        }
        // A null data becomes an empty object, so this path always writes a data object.
        return JsonUtil.toJsonObject(
            "code" to code,
            "msg" to msg,
            "data" to (data ?: JSONObject())
        )
    }

    /**
     * 触发全局 callback 事件。
     */
    fun callback(function: String, result: JSONObject?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1346].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(function, result), this, 55572).isSupported
        ) {
            return
        }
        // The payload is stringified here on the calling thread, so later changes to result never
        // reach the page.
        val response = result ?: JSONObject()
        val jsonString = response.toString()
        val webView = runtime.getWebView()
        if (webView != null) {
            val callbackRunnable = object : Runnable {
                override fun run() {
                    val runSwitches = SwordSwitches.switches5
                    if (runSwitches != null && (runSwitches[1346].toInt() and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 55569).isSupported
                    ) {
                        return
                    }
                    // This runs on the main thread, either inline or posted through the web view.
                    getRuntime().callGlobalCallback(function, jsonString)
                }
            }
            // On the main looper the runnable runs inline. From any other thread it is posted to
            // the web view so the runtime call happens on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callbackRunnable.run()
            } else {
                webView.post(callbackRunnable)
            }
        } else {
            // With no web view nothing is sent; the callback is dropped after logging.
            LogUtil.error("BaseBridgePlugin", "web view is null, can not callback: $function, $jsonString")
        }
    }

    /**
     * 触发 callEvent 风格的回包。
     */
    fun callEvent(event: String, data: JSONObject?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1347].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(event, data), this, 55583).isSupported
        ) {
            return
        }
        // Unlike in callback, data is read only when the runnable runs, so a post from a
        // background thread sees any changes made before then.
        val webView = runtime.getWebView()
        if (webView != null) {
            val callbackRunnable = object : Runnable {
                override fun run() {
                    val runSwitches = SwordSwitches.switches5
                    if (runSwitches != null && (runSwitches[1345].toInt() shr 6 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 55567).isSupported
                    ) {
                        return
                    }
                    // Wraps data in the standard result and adds a source object naming the page,
                    // e.g. {"code":0,"msg":"OK","data":{...},"source":{"type":"web","page":url}}.
                    val response = buildResult(0, "OK", data)
                    response.put(
                        "source",
                        JsonUtil.toJsonObject(
                            "type" to "web",
                            "page" to getRuntime().getUrl()
                        )
                    )
                    val message = response.toString()
                    getRuntime().callEvent(event, message)
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callbackRunnable.run()
            } else {
                webView.post(callbackRunnable)
            }
        } else {
            LogUtil.error("BaseBridgePlugin", "web view is null, can not callEvent: $event")
        }
    }

    /**
     * Returns the constructor runtime unless a proxy answers first. The runnables above call this
     * method rather than reading the field.
     */
    fun getRuntime(): BridgeRuntime<out View> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1348].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 55588)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as BridgeRuntime<out View>
            }
        }
        return runtime
    }
}
