/*
 * Points a web view's network traffic at a fixed proxy host and port through
 * WebViewProxyUtil.setProxy, or clears that again with resetProxy, passing the application's class
 * name in both cases. Each method first tests a bit in SwordSwitches.switches2 and returns early
 * when that bit is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.utils

import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.network.proxy.WebViewProxyUtil

class VolkswagenWebViewProxy {
    companion object {
        @JvmStatic
        fun proxyWebView(webView: ViewGroup) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[381].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(webView, null, 14256).isSupported
            ) {
                return
            }
            // The proxy is set up only in bindDebugProxy, so both entry points end with the same
            // host and port.
            bindDebugProxy(webView)
        }

        @JvmStatic
        fun bindWebViewProxy(webView: ViewGroup) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[382].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(webView, this, 14259).isSupported
            ) {
                return
            }
            WebViewProxyUtil.resetProxy(webView, MusicApplication.getApp().javaClass.name)
        }

        @JvmStatic
        fun bindDebugProxy(webView: ViewGroup) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[382].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(webView, this, 14258).isSupported
            ) {
                return
            }
            WebViewProxyUtil.setProxy(
                webView,
                "fd53:7cb8:383:3::108",
                50007,
                MusicApplication.getApp().javaClass.name,
                null,
                null
            )
        }
    }
}
