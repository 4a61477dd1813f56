package com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge

/**
 * The host of a web page's JavaScript bridge (the web view page the bridge calls back into).
 */
interface JavaScriptInterface
