/*
 * Failure thrown by plugin actions, carrying a response code (default -1) and optional JSON data.
 */
package com.tencent.blackkey.backend.frameworks.jsbridge

import org.json.JSONObject

class WebViewPluginException @JvmOverloads constructor(
    msg: String = "",
    val code: Int = -1,
    val data: JSONObject? = null,
    cause: Throwable? = null
) : RuntimeException(msg, cause)
