package webengine

import com.tencent.mobileqq.webviewplugin.IWebView

/**
 * A view that hosts pages for a [ScriptEngine]: the engine's plugins load urls into it and read
 * its current url.
 */
interface WebViewHost : IWebView
