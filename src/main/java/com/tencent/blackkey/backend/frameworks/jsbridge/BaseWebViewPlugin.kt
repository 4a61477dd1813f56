package com.tencent.blackkey.backend.frameworks.jsbridge

import com.tencent.mobileqq.webviewplugin.WebViewPlugin

/**
 * Base of the framework's js bridge plugins (the web view plugin of the bridge engine).
 */
abstract class BaseWebViewPlugin : WebViewPlugin() {
    companion object {
        /** The js callback named by a bridge url ("...#callback"); "" when it names none. */
        @JvmStatic
        fun parseCallback(url: String): String = getCallbackName(url)
    }
}
