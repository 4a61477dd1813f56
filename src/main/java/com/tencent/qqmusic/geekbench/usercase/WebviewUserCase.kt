/*
 * Reports whether a WebView can be built and used in this process, as a one-entry string map for
 * the hardware interface. getHardwareInfo calls checkWebViewAvailable, which creates a WebView,
 * attaches a client that logs load errors, loads a tiny inline page and destroys it. Each method
 * first reads a bit of the shared switch array and, when it is set and the proxy reports support,
 * returns the proxy's result instead.
 */
package com.tencent.qqmusic.geekbench.usercase

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class WebviewUserCase(private val context: Context) : IHardwareInterface {

    private val logTag = "WebviewUserCase"

    private fun checkWebViewAvailable(): Boolean {
        val switches5 = SwordSwitches.switches5
        // Only a non-null switch array with this bit set lets the proxy short-circuit; otherwise
        // the local WebView test runs.
        if (switches5 != null && (switches5[1332].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55463)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        try {
            val webView = WebView(context)
            webView.webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && (switches[1332].toInt() shr 3 and 1) > 0) {
                        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, errorCode, description, failingUrl), this, 55460)
                        if (proxyResult.isSupported) {
                            return
                        }
                    }
                    // This runs on a later callback, outside the try below, so it only logs and
                    // never turns the check result into false.
                    GeekbenchLog.i(logTag, "[checkWebViewAvailable] WebView error: $description")
                }
            }
            webView.loadData("<html><body>Test</body></html>", "text/html", "utf-8")
            webView.destroy()
            // loadData is asynchronous, so true only means the setup calls did not throw, not that
            // the page rendered.
            return true
        } catch (e: Exception) {
            // Any exception from constructing or driving the WebView counts as unavailable.
            return false
        }
    }

    override fun getHardwareInfo(): HashMap<String, String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1332].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55462)
            if (proxyResult.isSupported) {
                return proxyResult.result as HashMap<String, String>
            }
        }
        val hashMap: HashMap<String, String> = HashMap()
        // The map holds strings, so availability is stored as "1" or "0".
        hashMap["KEY_HAS_WEBVIEW"] = if (checkWebViewAvailable()) "1" else "0"
        GeekbenchLog.i(logTag, "[getHardwareInfo] KEY_HAS_WEBVIEW = ${hashMap["KEY_HAS_WEBVIEW"]}")
        return hashMap
    }

}
