package com.tencent.qqmusicpad.hybrid.pool

import com.tencent.smtt.sdk.WebView

/**
 * Tells the pool which web views run on the X5 core (only those are kept for reuse).
 */
internal object X5WebViewUtil {

    fun isX5(webView: WebView): Boolean = webView.isX5Core
}
