/*
 * Base for hosts that run bridge script in a view. Subclasses supply URL reading and loading. The
 * two call methods fill guarded call templates for the page's bridge and send them as javascript:
 * URLs, so the call does nothing if the page has not defined that bridge.
 */
package com.lordaren.nftsdk.bridge.core

import android.view.View
import com.lordaren.nftsdk.utils.JsUtils
import com.lordaren.nftsdk.utils.LogUtil
import java.lang.ref.WeakReference

abstract class BridgeRuntime<WebView : View>(webView: WebView?) {
    /**
     * Weak reference, so the runtime does not keep the view alive; getWebView returns null once
     * the view is collected.
     */
    private var webViewRef = WeakReference<WebView?>(webView)
    abstract fun getUrl(): String
    abstract fun loadUrl(url: String)
    fun callEvent(event: String, data: String) {
        val eventName = JsUtils.toJsString(event)
        // The name is quoted as a JS string, but data is inserted raw and must already be valid
        // script.
        val url = "window.TMEDCJSBridge && window.TMEDCJSBridge.execEventCallback && window.TMEDCJSBridge.execEventCallback(((0)),((1)))"
            .replace("((0))", eventName)
            .replace("((1))", data)
        loadUrl("javascript:$url")
        LogUtil.debug("BridgeRuntime", "callEvent: $url")
    }

    fun callGlobalCallback(function: String, params: String) {
        val encodedFunction: String = JsUtils.toJsString(function)
        val loadUrl: String = "window.TMEDCJSBridge && window.TMEDCJSBridge.execGlobalCallback && window.TMEDCJSBridge.execGlobalCallback(((0)),((1)))"
            .replace("((0))", encodedFunction)
            .replace("((1))", params)
        loadUrl("javascript:" + loadUrl)
        LogUtil.debug("BridgeRuntime", "callback: $loadUrl")
    }

    fun getWebView() = webViewRef.get()

    companion object
}
