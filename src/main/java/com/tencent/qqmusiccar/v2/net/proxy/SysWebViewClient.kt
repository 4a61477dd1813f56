/*
 * Logs WebView navigation, page-load, resource and error callbacks, and leaves each decision to
 * the default WebViewClient behaviour. Every override follows the same two steps. First it tests
 * its own bit in SwordSwitches.switches2, and when that bit is set and SwordProxy.proxyMoreArgs
 * reports the call as supported, it returns the proxy's result and skips the rest. Otherwise it
 * calls super and writes an MLog line. The class keeps no state beyond TAG, so callbacks may
 * arrive in any order.
 */
package com.tencent.qqmusiccar.v2.net.proxy

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SysWebViewClient : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val switches2 = SwordSwitches.switches2
        // Byte 152 is shifted right by 3 and masked, so only bit 3 counts. Each override tests a
        // different bit: bits 3 to 7 of byte 152 and bits 0 to 7 of byte 153. A null array skips
        // every check.
        if (switches2 != null && ((switches2[152].toInt() shr 3) and 1) > 0) {
            // The arguments go in declaration order, with this and a fixed id. When isSupported is
            // true the result is cast to this method's return type, so a handler for this call has
            // to return a Boolean.
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url)),
                this,
                12420
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Logging comes before super, whose default returns false and lets the WebView load the
        // url itself.
        MLog.i(TAG, "[shouldOverrideUrlLoading] url: $url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Same flow as the String overload, but it tests bit 4 of byte 152; the platform calls this
     * request-based overload from API 24 on.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[152].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, request)),
                this,
                12421
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        MLog.i(TAG, "[shouldOverrideUrlLoading] 2 url: ${request?.url?.toString()}")
        // The platform default for this overload passes the request's url on to the String
        // overload. So super reaches the override above, which tests its own bit and logs a second
        // line. A null request makes that step throw; the catch turns it into false, and the
        // WebView loads the page itself.
        return try {
            super.shouldOverrideUrlLoading(view, request)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A supported proxy result returns before super, so neither the default handling nor the log
     * line runs for that page.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[152].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url, favicon)),
                this,
                12422
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onPageStarted(view, url, favicon)
        MLog.i(TAG, "[onPageStarted] $url")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[152].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url)),
                this,
                12423
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onPageFinished(view, url)
        MLog.i(TAG, "[onPageFinished] $url")
    }

    /**
     * This deprecated url-only overload tests bit 1 of byte 153. Besides direct platform calls, it
     * is also reached through super in the request overload below.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url)),
                this,
                12426
            )
            if (proxyResult.isSupported) {
                // The cast allows null, which tells the WebView to fetch the resource itself.
                return proxyResult.result as WebResourceResponse?
            }
        }
        MLog.i(TAG, "[shouldInterceptRequest] $url")
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, request)),
                this,
                12427
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as WebResourceResponse?
            }
        }
        // As with shouldOverrideUrlLoading, super forwards the url to the override above. So every
        // request is checked against both bits and logged twice.
        MLog.i(TAG, "[shouldInterceptRequest] 2 ${request?.url.toString()}")
        // A null request, or any failure in that chain, gives null, and the WebView loads the
        // resource normally.
        return try {
            super.shouldInterceptRequest(view, request)
        } catch (e: Exception) {
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, errorCode, description, failingUrl)),
                this,
                12429
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
        MLog.e(TAG, "[onReceivedError] errorCode: $errorCode, desc: $description, failingUrl: $failingUrl")
    }

    @Deprecated("Deprecated in Java")
    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, cancelMsg, continueMsg)),
                this,
                12428
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
        MLog.i(TAG, "[onTooManyRedirects] cancelMsg: $cancelMsg, continueMsg: $continueMsg")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, request, error)),
                this,
                12430
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // For a main-frame request the platform default forwards to the four-argument override
        // above, so that failure is logged twice. Sub-resource errors reach only the line below.
        super.onReceivedError(view, request, error)
        // The errorCode and description getters of WebResourceError need API 23, so older
        // platforms log nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MLog.e(TAG, "[onReceivedError] req: ${request?.url}, error: ${error?.errorCode}, ${error?.description}")
        }
    }

    /**
     * Tests bit 6 of byte 153. The platform reports responses with status 400 or above here, and
     * the status and reason phrase are logged.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, request, errorResponse)),
                this,
                12431
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
        MLog.e(TAG, "[onReceivedHttpError] req: ${request?.url}, error: ${errorResponse?.statusCode}, ${errorResponse?.reasonPhrase}")
    }

    /**
     * Tests bit 7 of byte 153. Super's default cancels through the handler, so a page with a
     * certificate error is not shown; only the primary error and url are logged.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[153].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, handler, error)),
                this,
                12432
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onReceivedSslError(view, handler, error)
        MLog.e(TAG, "[onReceivedSslError] err: ${error?.primaryError}, url: ${error?.url}")
    }

    /**
     * Tests bit 7 of byte 152. It is called once per resource the page loads, so it logs once per
     * resource.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[152].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url)),
                this,
                12424
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onLoadResource(view, url)
        MLog.i(TAG, "[onLoadResource] $url")
    }

    /**
     * Bit 0 of byte 153 is tested with no shift. The log marks when the new page's content is
     * first drawn.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[153].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                (arrayOf(view, url)),
                this,
                12425
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onPageCommitVisible(view, url)
        MLog.i(TAG, "[onPageCommitVisible] $url")
    }

    companion object {
        private const val TAG = "SysWebViewClient"
    }

}
