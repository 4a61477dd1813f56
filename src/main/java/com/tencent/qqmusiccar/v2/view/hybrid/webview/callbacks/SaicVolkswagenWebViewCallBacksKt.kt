/*
 * Turns an OkHttp Response into a WebResourceResponse that a WebView can use. It takes the mime
 * type and encoding from Content-Type and hands the body stream over without reading it. It also
 * copies the headers and stores every Set-Cookie value in CookieHelper under the request URL, so
 * later requests built elsewhere send those cookies. The status is set only for codes that are not
 * redirects.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks

import android.webkit.WebResourceResponse

import androidx.annotation.RequiresApi

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.CookieHelper

import okhttp3.Response

@RequiresApi
fun Response.convertToWebResourceResponse(url: String): WebResourceResponse {
    val str = header("Content-Type")
    val webResourceResponse: WebResourceResponse
    if (str !== null) {
        // Splits "type; param; charset=x" on ";", for example "text/html; charset=utf-8" gives mime
        // "text/html" and encoding "utf-8"; parameters may appear in any order, with or without spaces.
        if (str.indexOf("charset=") > 0) {
            val strArr = str.split(";").map { it.trim() }
            val mimeType = strArr[0]
            // For "text/html; xcharset=utf-8" no part starts with "charset=", so the encoding is
            // null.
            val encoding = strArr.firstOrNull { it.startsWith("charset=") }?.substringAfter("=")
            webResourceResponse = WebResourceResponse(mimeType, encoding, body?.byteStream())
        } else {
            webResourceResponse = WebResourceResponse(str, null, body?.byteStream())
        }
    } else {
        // When there is no Content-Type header, a generic binary type is used.
        webResourceResponse = WebResourceResponse("application/octet-stream", null, body?.byteStream())
    }

    // 注册cookie
    val headers = this.headers
    val headerMap: MutableMap<String, String> = HashMap()
    val headMapList = headers.toMultimap()
    if (headMapList.isNotEmpty()) {
        for (key in headers.names()) { // 所有头部的键
            for (value in headers.values(key)) { // 所有的值
                // If a header name has several values, each one overwrites the last, so only the
                // final value reaches the WebView.
                headerMap[key] = value
            }
        }
    }

    // OkHttp lowercases names in toMultimap, so this finds Set-Cookie in any letter case.
    headMapList["set-cookie"]?.run {
        forEach { cookieVal ->
            CookieHelper.getInstance().setCookie(url, cookieVal)
        }
    }

    MLog.i("WebConvert", "convertToWebResourceResponse set cookie: $url")

    webResourceResponse.responseHeaders = headerMap
    // Android rejects status codes from 300 to 399 and empty reason phrases, so redirects keep the
    // default status and an empty message is replaced by the code, for example "204".
    if (code !in 300..399) {
        webResourceResponse.setStatusCodeAndReasonPhrase(code, message.ifEmpty { code.toString() })
    }
    return webResourceResponse
}
