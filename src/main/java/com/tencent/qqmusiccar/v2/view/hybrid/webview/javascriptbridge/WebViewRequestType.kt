/*
 * Lists four kinds of web view request that the bridge code tells apart.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge

internal enum class WebViewRequestType {
    FETCH,

    XML_HTTP,

    FORM,

    HTML
}
