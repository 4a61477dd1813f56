/*
 * Serves a WebView's GET requests and recorded POST requests through its own OkHttp client.
 * Cookies from CookieHelper go out with each request, and Set-Cookie values come back into
 * CookieHelper. shouldInterceptRequest picks the route: a POST is rebuilt from the entry
 * requestInspector holds for its url and sent by handlePostRequest, and a GET is refetched by url
 * in handleOtherRequest. Both routes hand the OkHttp Response to convertToWebResourceResponse.
 * Whenever shouldInterceptRequest ends with null, including after a failed fetch, the WebView
 * loads the request itself. Every method, the extension function included, first offers the call
 * to SwordProxy under its own bit of SwordSwitches.switches2.
 */
package com.tencent.qqmusiccar.v2.net.proxy

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.RequestInspectorJavaScriptInterface
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.WebViewRequest
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.CookieHelper

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SysWebViewClientProxy constructor(webView: WebView) : WebViewClient() {
  /**
   * Built on the same WebView as this client. shouldInterceptRequest looks up POST entries in it
   * by full url string.
   */
  private val requestInspector: RequestInspectorJavaScriptInterface = RequestInspectorJavaScriptInterface(webView)

  /**
   * A pool of zero idle connections with a 1-second keep-alive keeps no connection for reuse.
   * OkHttp treats a timeout of 0 as no timeout, so no fetch is ever cut off by a timer.
   */
  private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
      .connectionPool(ConnectionPool(0, 1, TimeUnit.SECONDS))
      .readTimeout(0, TimeUnit.MILLISECONDS)
      .writeTimeout(0, TimeUnit.MILLISECONDS)
      .connectTimeout(0, TimeUnit.MILLISECONDS)
      .build()

  /**
   * Runs for each request the page makes and tests bit 6 of byte 154. Returning null hands the
   * request back to the WebView.
   */
  override fun shouldInterceptRequest(webView: WebView?, srcRequest: WebResourceRequest?): WebResourceResponse? {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[154].toInt() shr 6) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(webView, srcRequest)),
          this,
          12439
      )
      if (proxyResult.isSupported) {
        return proxyResult.result as WebResourceResponse?
      }
    }
    if (srcRequest == null) {
      return null
    }

    // The lookup runs before the method check, so the log records for every request whether an
    // entry exists, even though only POST uses it.
    val recordRequest = requestInspector.findRecordedRequest(srcRequest.url.toString())
    MLog.i(TAG, "[shouldInterceptRequest] recordRequest is null? ${recordRequest == null}. url: ${srcRequest.url}")

    // Only POST goes through the recorded body path. A GET is refetched by url; any other method
    // WebView sends itself, as a refetch would turn it into a GET.
    if ("POST".equals(srcRequest.method, ignoreCase = true)) {
      // WebResourceRequest carries no request body, so a POST without a recorded entry cannot be
      // rebuilt and is left to the WebView.
      if (recordRequest == null) {
        return null
      }
      // The content type is read from srcRequest's headers under the exact key Content-Type; when
      // it is absent, an empty string is passed on.
      return handlePostRequest(WebViewRequest.create(srcRequest, recordRequest), srcRequest.requestHeaders["Content-Type"] ?: "")
    }

    if (!"GET".equals(srcRequest.method, ignoreCase = true)) {
      return null
    }
    // Only the url is passed on, so the outgoing GET is built from the url and the stored cookie
    // alone.
    return handleOtherRequest(srcRequest.url.toString())
  }

  override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[154].toInt() shr 4) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(webView, url, favicon)),
          this,
          12437
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    super.onPageStarted(webView, url, favicon)
    // Injection follows super on page start and again on page finish, so with the debug flag on
    // the script is injected twice per page load.
    injectInspector(webView)
    MLog.i(TAG, "[onPageStarted] url: $url")
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[154].toInt() shr 5) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(view, url)),
          this,
          12438
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    super.onPageFinished(view, url)
    injectInspector(view)
    MLog.i(TAG, "[onPageFinished] url: $url")
  }

  override fun onReceivedError(
      webView: WebView?,
      request: WebResourceRequest?,
      error: WebResourceError?
  ) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[155].toInt() shr 1) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(webView, request, error)),
          this,
          12442
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    super.onReceivedError(webView, request, error)
    // The errorCode and description getters of WebResourceError need API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      MLog.e(TAG, "[onReceivedError] req: ${request?.url}, error: ${error?.errorCode}, ${error?.description}")
    }
  }

  override fun onReceivedHttpError(
      view: WebView?,
      request: WebResourceRequest?,
      errorResponse: WebResourceResponse?
  ) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[155].toInt() shr 2) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(view, request, errorResponse)),
          this,
          12443
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    super.onReceivedHttpError(view, request, errorResponse)
    MLog.e(TAG, "[onReceivedHttpError] req: ${request?.url}, error: ${errorResponse?.statusCode}, ${errorResponse?.reasonPhrase}")
  }

  override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[155].toInt() shr 3) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(view, handler, error)),
          this,
          12444
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    super.onReceivedSslError(view, handler, error)
    MLog.e(TAG, "[onReceivedSslError] error: ${error?.primaryError}, url: ${error?.url}")
  }

  /**
   * Tests bit 3 of byte 154. A null webView returns through the elvis before injecting, and with
   * the debug flag off nothing happens.
   */
  private fun injectInspector(webView: WebView?) {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[154].toInt() shr 3) and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(
          webView,
          this,
          12436
      )
      if (proxyResult.isSupported) {
        return
      }
    }
    if (FeatureUtils.isTvDebugEnabled) {
      RequestInspectorJavaScriptInterface.injectInspectionScript(webView ?: return, "")
    }
  }

  private fun handleOtherRequest(url: String): WebResourceResponse? {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[155].toInt() and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(
          url,
          this,
          12441
      )
      if (proxyResult.isSupported) {
        return proxyResult.result as WebResourceResponse?
      }
    }
    // Request.Builder defaults to GET. A cookie header is added only when CookieHelper returns a
    // non-null value for this url.
    val request: Request = Request.Builder()
        .url(url)
        .apply { CookieHelper.getInstance().getCookie(url)?.let { addHeader("cookie", it) } }
        .build()
    MLog.i(TAG, "[handleOtherRequest] url: $url")
    // Any exception while executing the call or converting its response is logged and becomes
    // null, so the WebView falls back to fetching the url itself.
    return try {
      OkHttpClientProxy.execute(okHttpClient.newCall(request)).convertToWebResourceResponse(url)
    } catch (e: Exception) {
      MLog.e(TAG, "handleOtherRequest error = " + e.message)
      null
    }
  }

  private fun handlePostRequest(request: WebViewRequest, contentType: String): WebResourceResponse? {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[154].toInt() shr 7) and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(
          (arrayOf(request, contentType)),
          this,
          12440
      )
      if (proxyResult.isSupported) {
        return proxyResult.result as WebResourceResponse?
      }
    }
    // Body and headers come from the recorded WebViewRequest. toMediaTypeOrNull yields null
    // instead of throwing for text it cannot parse.
    val requestBody = request.body.toRequestBody(contentType.toMediaTypeOrNull())
    val requestUrl = request.url
    // Because addHeader follows headers(...), the stored cookie is appended to the recorded
    // headers rather than replacing them.
    val okHttpRequest: Request = Request.Builder()
        .url(requestUrl)
        .headers(request.headers.toHeaders())
        .addHeader("cookie", CookieHelper.getInstance().getCookie(requestUrl))
        .post(requestBody)
        .build()
    MLog.i(TAG, "[handlePostRequest] url: $requestUrl")
    // Same fallback as handleOtherRequest: a failure returns null and the WebView sends the
    // request itself.
    return try {
      OkHttpClientProxy.execute(okHttpClient.newCall(okHttpRequest)).convertToWebResourceResponse(requestUrl)
    } catch (e: Exception) {
      MLog.e(TAG, "handlePostRequest error = " + e.message)
      null
    }
  }

  private companion object {
    private const val TAG = "SysWebViewClientProxy"
  }
}

/**
 * Being top-level, this passes null instead of this as the owner to SwordProxy and tests bit 0 of
 * byte 154. The body stream is handed over unread, so the WebView reads straight from the OkHttp
 * response.
 */
fun Response.convertToWebResourceResponse(url: String): WebResourceResponse {
  val switches2 = SwordSwitches.switches2
  if (switches2 != null && (switches2[154].toInt() and 1) > 0) {
    val proxyResult = SwordProxy.proxyMoreArgs(
        (arrayOf(this, url)),
        null,
        12433
    )
    if (proxyResult.isSupported) {
      return proxyResult.result as WebResourceResponse
    }
  }
  val contentType = header("Content-Type")
  val webResourceResponse = if (contentType != null) {
    // Example: "text/html; charset=utf-8" gives mime "text/html" and encoding "utf-8".
    if (contentType.indexOf("charset=") > 0) {
      val mimeType = contentType.substringBefore(";").trim()
      val mimeEncoding = contentType.substringAfter("charset=").substringBefore(";").trim()

      WebResourceResponse(mimeType, mimeEncoding, body?.byteStream())

    } else {
      // Without a charset, the whole header value, for example "text/plain; format=flowed",
      // becomes the mime type and the encoding stays null.
      WebResourceResponse(contentType, null, body?.byteStream())
    }
  } else {
    // A response with no Content-Type is served as application/octet-stream.
    WebResourceResponse("application/octet-stream", null, body?.byteStream())
  }

  // headerMap keeps the Response's Headers object, because the local headers declared next shadows
  // that property with the multimap.
  val headerMap = headers
  val responseHeader: MutableMap<String, String> = HashMap()
  val headers = headerMap.toMultimap()
  if (headers.isNotEmpty()) {
    for (key in headerMap.names()) {
      headerMap.values(key).forEach {
        // The map holds one value per name, so a repeated name keeps only its last value: two Vary
        // lines "Accept" then "Origin" leave "Origin".
        responseHeader[key] = it
      }
    }
  }
  // toMultimap lowercases names, so this matches Set-Cookie in any letter case, and each value is
  // stored for url separately.
  headers["set-cookie"]?.forEach {
    // 请求header中添加的Cookie由于Set-Cookie的值不是单一的，需要手动写入webview中
    CookieHelper.getInstance().setCookie(url, it)
  }
  MLog.i("WebConvert", "convertToWebResourceResponse set cookie: $url")
  webResourceResponse.responseHeaders = responseHeader
  // The platform rejects a status in 300..399 on WebResourceResponse, so those codes are left
  // unset and every other code is copied.
  if (code !in 300..399) {
    // OkHttp gives an empty message for HTTP/2 responses, and an empty reason phrase is rejected
    // too, so code 200 with message "" gets reason "200".
    webResourceResponse.setStatusCodeAndReasonPhrase(code, message.ifEmpty { code.toString() })
  }
  return webResourceResponse
}
