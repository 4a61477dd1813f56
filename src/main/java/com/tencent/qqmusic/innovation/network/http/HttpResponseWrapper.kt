/*
 * Pairs an optional OkHttp response with an error message and code.
 */
package com.tencent.qqmusic.innovation.network.http

import okhttp3.Response

data class HttpResponseWrapper(
        val httpResponse: Response? = null,
        val errorMsg: String = "",
        val errorCode: Int = 0
)
