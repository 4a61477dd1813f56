/*
 * Hosts a pooled smtt WebView inside a HybridView and connects it to a JavaScript bridge.
 * onCreateView takes a view from WebViewPool, attaches WebViewCallbacks and a plugin callback,
 * sets JavaScript and the composed user agent, and starts the first whitelisted load through
 * setCookies, which sets cookies on IO before loading on Main. Page scripts reach native code
 * through console messages, which processJsRequest parses as JSON and hands to the
 * JavaScriptBridge only while the page URL is whitelisted. Errors, titles and page-finished events
 * are forwarded to the HybridView and the bridge. onDestroyView disables scripting and returns the
 * view to the pool.
 */
package com.tencent.qqmusicpad.hybrid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tencent.appinfo.AppInfo
import com.tencent.qqmusiccommon.appconfig.ChannelUtil
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.hybrid.pool.WebViewPool
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.CookieHelper
import com.tencent.qqmusicpad.mobileqq.CustomWebView
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import display.StatusBarUtil
import event.EventDispatcher
import filechooser.FileChooserEvent
import h5.H5DataUtil
import jsbridge.JavaScriptBridge
import jsbridge.JsBridgeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import network.NetworkUtil
import com.tencent.qqmusiccommon.util.NetworkUtils
import org.json.JSONException
import org.json.JSONObject
import runtime.UrlLoader
import com.tencent.qqmusiccommon.web.JsWhitelist
import webclient.PluginWebViewCallback
import webclient.WebViewCallbackAdapter
import webclient.WebViewClientBinder
import java.util.Locale

class WebViewImpl(root: HybridView) : HybridViewBase(root), JsBridgeHost {
    /**
     * Stays null until initJsBridge finds a context; while it is null, processJsRequest rejects
     * every console message.
     */
    private var jsBridge: JavaScriptBridge? = null

    /**
     * Null before onCreateView and whenever the pool returned something other than a
     * CustomWebView; every use goes through a safe call.
     */
    protected var webView: CustomWebView? = null
        private set

    private var firstLoad = true
    /**
     * Updated only by loadUrl, so loads made through urlLoader leave it unchanged.
     */
    var currentUrl: String = ""
        private set
    /**
     * Loads straight on the current view without touching currentUrl; the bridge and
     * notifyPageFinished receive this loader.
     */
    val urlLoader: UrlLoader = object : UrlLoader {
        override fun loadUrl(url: String) { this@WebViewImpl.webView?.loadUrl(url) }
    }

    /**
     * Both the start of the app's user-agent suffix and the marker composeUserAgent searches for
     * to cut off an earlier suffix.
     */
    private val uaPrefix = "ANDROIDQQMUSIC/"
    private val topBarHeight = StatusBarUtil.getTopBarHeight()
    private val statusBarHeight = StatusBarUtil.getStatusBarHeight()
    /**
     * Status bar plus the extra top-bar height divided by 2.5, truncated; e.g. status bar 60 and
     * top bar 150 give 60 + 90 / 2.5 = 96.
     */
    private val topBarShrinkHeight = (statusBarHeight + (topBarHeight - statusBarHeight) / 2.5).toInt()

    private inner class WebViewCallbacks(host: WebView) : WebViewCallbackAdapter(host) {

        // The result of processJsRequest is ignored; the value returned to the WebView is always
        // the base class's.
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Logger.debug("WebViewCallbacks@onConsoleMessage", consoleMessage.toString())
            this@WebViewImpl.onConsoleMessage(consoleMessage)
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onShowFileChooser(
            view: WebView?,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            Logger.debug("WebViewCallbacks", "onShowFileChooser")
            // Returning true means the app now owns valueCallback, which travels with the event to
            // whatever listener receives it.
            EventDispatcher.post(FileChooserEvent(valueCallback))
            return true
        }

        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
            Logger.debug("WebViewCallbacks", "sr-->shouldOverrideUrlLoading [Pre]$url")
            Logger.debug("pskeywebview", "shouldOverrideUrlLoading:$url")
            // A blank page is left to the WebView's own navigation.
            if (url == "about:blank") return false
            if (JsWhitelist.isTrustedUrl(url)) {
                Logger.info("WebViewCallbacks", "redirect to url:$url")
            }

            // For a whitelisted URL this sets cookies on IO and then loads the URL on the main
            // thread, so the WebView's own navigation is cancelled here.
            if (this@WebViewImpl.setCookies(url)) return true

            // These schemes are handed to an external app through ACTION_VIEW; true is returned
            // even when startActivity throws, such as when no app handles the scheme, so the
            // WebView never tries to load them itself.
            if (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
                Logger.debug("MidasInit", "[shouldOverrideUrlLoading] $url")
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Only this forward path launches in a new and separate task.
                    if (url.startsWith("mqqapi://forward/url")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    }
                    webview.context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("WebViewCallbacks", "shouldOverrideUrlLoading", e)
                }
                return true
            }
            return false
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            if (!title.isNullOrEmpty()) {
                this@WebViewImpl.hybridView.callback?.onWebViewReceivedTitle(title)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            Logger.debug("WebViewCallbacks", "[onPageFinished]")
            JavaScriptBridge.notifyPageFinished(this@WebViewImpl.urlLoader)
        }

        override fun onReceivedError(
            webView: WebView,
            request: WebResourceRequest?,
            webResourceError: WebResourceError?
        ) {
            val url = request?.url?.toString()
            Logger.warn(
                "WebViewCallbacks",
                "[onReceivedError] url=$url, error=${
                    if (webResourceError == null) "NULL WebResourceError"
                    else String.format(Locale.CHINA, "%d, %s", webResourceError.errorCode, webResourceError.description)
                }"
            )
            // Subresource failures are only logged; a main-frame failure is reported with code 0
            // when no error object was supplied.
            if (request != null && request.isForMainFrame) {
                val errorCode = webResourceError?.errorCode ?: 0
                this@WebViewImpl.hybridView.onError(errorCode, true)
            }
        }

        override fun onReceivedHttpError(
            webView: WebView,
            request: WebResourceRequest?,
            webResourceResponse: WebResourceResponse?
        ) {
            val url = request?.url?.toString()
            Logger.warn("WebViewCallbacks", "[onReceivedHttpError] url=$url")
            // Same rule as onReceivedError, using the HTTP status code, or 0 when there is no
            // response.
            if (request != null && request.isForMainFrame) {
                val errorCode = webResourceResponse?.statusCode ?: 0
                this@WebViewImpl.hybridView.onError(errorCode, true)
            }
        }

        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            Logger.debug("WebViewCallbacks", "[onJsAlert] $url")
            // False leaves the alert to the default handling.
            return false
        }

        override fun onReceivedIcon(view: WebView?, url: String?, favIcon: Bitmap?) {}
    }

    /** True when cookies are being set and the URL will be loaded afterwards. */
    private fun setCookies(url: String): Boolean {
        // Untrusted URLs return false at once, so the caller goes on with its own handling.
        if (!JsWhitelist.isTrustedUrl(url)) return false

        // Without a fragment, neither cookies nor the load happen; the job is cancelled with the
        // fragment's lifecycle.
        val scope = hybridView.fragment?.lifecycleScope ?: return false
        scope.launch(Dispatchers.IO) {
            // Runs before the load so the cookies are already present when the request is made.
            CookieHelper.getInstance().setCookies(url, null)
            withContext(Dispatchers.Main) {
                loadUrl(url)
            }
        }
        return true
    }

    /**
     * The view loads before currentUrl changes; with no view, currentUrl is still updated.
     */
    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
        currentUrl = url
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView() {
        super.onCreateView()
        // The pool may return any view type; only a CustomWebView is used, anything else falls
        // through to onError.
        val view = WebViewPool.acquire(hybridView.context, false, hybridView.entry?.webViewTag)

        val cView = view as? CustomWebView
        if (cView != null) {
            webView = cView
            // Runs after webView is assigned, so the bridge is built from this view's context.
            initJsBridge()
            // Assumed to make the pooled view destroy without delay once released.
            cView.setDelayDestroy(false)
            WebViewClientBinder()
                .attach(cView)
                .addCallback(WebViewCallbacks(cView))
                .addCallback(PluginWebViewCallback(cView, hybridView.pluginEngine))

            // Colour 0 is fully transparent, so the host background shows through until the page
            // paints.
            cView.setBackgroundColor(0)
            cView.visibility = View.VISIBLE
            cView.settings.javaScriptEnabled = true
            cView.settings.domStorageEnabled = true
            // Built from the current agent string; an app suffix the view already carries is cut
            // off and rebuilt, not doubled.
            cView.settings.setUserAgent(resolveUserAgent(cView.settings.userAgentString))

            // The runtime is bound and the view marked created and displayed before any URL loads.
            hybridView.runtime?.bindView(hybridView)
            hybridView.onViewCreated()
            hybridView.onDisplay()

            val url = hybridView.entry?.url ?: ""
            Logger.debug("UserAgent", cView.settings.userAgentString)

            // The entry URL loads only through setCookies, so it loads only when whitelisted and a
            // fragment exists; firstLoad stops later onCreateView calls on this instance from
            // starting it again.
            if (firstLoad) {
                setCookies(url)
                firstLoad = false
            }

            Logger.info("Hybrid#WebViewImpl", "load url:$url")
        } else {
            // Code 0 with false marks a view that could not be created, unlike the true passed for
            // page load errors.
            hybridView.onError(0, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.let {
            // Scripting is turned off and child views and the download listener are cleared before
            // the view goes back to the pool for reuse.
            it.settings?.javaScriptEnabled = false
            it.destroyDrawingCache()
            it.removeAllViews()
            it.setDownloadListener(null)
            WebViewPool.release(it)
        }
    }

    override fun onViewPause() {
        super.onViewPause()
        webView?.onPause()
    }

    override fun onViewResume() {
        super.onViewResume()
        webView?.onResume()
    }

    private fun parseDataAndStartActivity(cmd: String?, data: String) {
        // reqtype from onJsCommand arrives here as cmd; null is logged and ignored.
        if (cmd == null) {
            Logger.warn("Hybrid#WebViewImpl", "[parseDataAndStartActivity] cmd == null")
            return
        }

        Logger.warn("Hybrid#WebViewImpl", "[parseDataAndStartActivity] cmd: $cmd, data: $data")

        // Malformed JSON and a cmd that is not an integer, where toInt throws
        // NumberFormatException, are both caught and only logged.
        try {
            val obj = JSONObject(data)
            var displayUrl = ""
            var feedbackCommentSize = ""
            val keys = JavaScriptBridge

            if (obj.has(keys.kJS_PROPERTY_KEY_K1)) obj.getString(keys.kJS_PROPERTY_KEY_K1)
            if (obj.has(keys.kJS_PROPERTY_KEY_K2)) obj.getString(keys.kJS_PROPERTY_KEY_K2)
            if (obj.has(keys.kJS_PROPERTY_KEY_K3)) displayUrl = obj.getString(keys.kJS_PROPERTY_KEY_K3)
            if (obj.has(keys.kJS_PROPERTY_KEY_K4)) obj.getString(keys.kJS_PROPERTY_KEY_K4)
            if (obj.has(keys.kJS_PROPERTY_KEY_K5)) obj.getString(keys.kJS_PROPERTY_KEY_K5)
            if (obj.has(keys.kJS_PROPERTY_KEY_K6)) obj.getString(keys.kJS_PROPERTY_KEY_K6)
            if (obj.has(keys.kJS_PROPERTY_KEY_K7)) feedbackCommentSize = obj.getString(keys.kJS_PROPERTY_KEY_K7)

            cmd.toInt()

            TextUtils.isEmpty(H5DataUtil.convert(displayUrl))
            TextUtils.isEmpty(H5DataUtil.convert(feedbackCommentSize))
        } catch (e: Exception) {
            Logger.warn("Hybrid#WebViewImpl", "on parse H5 data: ${e.message}")
        }
    }

    override fun onJsCommand(cmd: Int, reqtype: String?, data: String) {
        // Only command 1 is handled; all other values are ignored.
        if (cmd == 1) {
            parseDataAndStartActivity(reqtype, data)
        }
    }

    fun getScreenWidth(activity: Activity?): Int {
        // Returns 0 for a null activity or missing display metrics.
        if (activity == null) return 0
        return activity.resources.displayMetrics?.widthPixels ?: 0
    }

    fun buildUserAgentSuffix(activity: Activity?, customExtraUA: String?): String {
        // The first matching type wins, checked from WiFi down to 2G, so a connection reporting
        // several types gets the fastest listed.
        val netInfo = when {
            NetworkUtil.isWifi() -> " NetType/WIFI"
            NetworkUtil.is5G() -> " NetType/5G"
            NetworkUtil.is4G() -> " NetType/4G"
            NetworkUtil.is3G() -> " NetType/3G"
            NetworkUtil.is2G() -> " NetType/2G"
            else -> " NetType/unknown"
        }

        var normalUA = ""
        normalUA += if (StatusBarUtil.hasNotch()) {
            " isNorch/1" + " statusBar/${StatusBarUtil.getStatusBarHeight()}"
        } else {
            " isNorch/1" + " statusBar/${StatusBarUtil.getStatusBarHeight()}"
        }

        normalUA += " topBar/$topBarHeight"
        // This tag is filled from topBarShrinkHeight.
        normalUA += " topBarShrink/$topBarShrinkHeight"

        val mskin = " Mskin/white"
        val channel = " channel/${ChannelUtil.getChannel()}"
        // Falls back to ScreenUtils width when there is no activity.
        val h5Pixel = " Pixel/${if (activity != null) getScreenWidth(activity) else ScreenUtils.getScreenWidth()}"

        // The result looks like "ANDROIDQQMUSIC/<version> QQMUSICAPAD/<version> H5/1 NetType/WIFI
        // Mskin/white isNorch/1 statusBar/<h> topBar/<h> topBarShrink/<h> Pixel/<w> channel/<c>
        // H5Proxy[2] DeviceLevel/0 H5TestFPS/0".
        var ua = uaPrefix + AppInfo.getVersionName()
        ua += " QQMUSICAPAD/${NetworkUtils.getVersionName(UtilContext.getContext())}"
        ua += " H5/1${netInfo}$mskin$normalUA$h5Pixel$channel"
        ua += " H5Proxy[2] DeviceLevel/0 H5TestFPS/0"
        // A non-empty extra agent string is appended after one space; null or empty adds nothing.
        ua += if (customExtraUA.isNullOrEmpty()) "" else " $customExtraUA"

        return ua
    }

    fun initJsBridge() {
        // Needs webView assigned first; with no view or context the bridge is not created.
        webView?.context?.let {
            jsBridge = JavaScriptBridge(urlLoader, this, it)
        }
    }

    fun onConsoleMessage(consoleMessage: ConsoleMessage?) {
        processJsRequest(consoleMessage?.message())
    }

    protected fun processJsRequest(ms: String?): Boolean {
        Logger.info("Hybrid#WebViewImpl", "sr-->processJsRequest: $ms")

        // Messages are rejected until the bridge exists and while the loaded page is outside the
        // whitelist.
        if (jsBridge == null) return false

        val pageUrl = webView?.url
        if (pageUrl == null || !JsWhitelist.isTrustedUrl(pageUrl)) {
            Logger.warn("processJsRequest", "page url not in whitelist, skip: $pageUrl")
            return false
        }

        ms?.let {
            try {
                val obj = JSONObject(it)
                val keys = JavaScriptBridge
                // Namespace and member are required: if either is missing, getString throws and
                // the message is logged and rejected.
                val namespace = obj.getString(keys.kJS_PROPERTY_NAMESPACE)
                val member = obj.getString(keys.kJS_PROPERTY_MEMBER)
                var callbackId = ""
                var dataStr = ""

                // Callback and data are optional and default to empty strings when absent.
                try { callbackId = obj.getString(keys.kJS_PROPERTY_CALLBACK) } catch (e: JSONException) {
                    Logger.warn("processJsRequest", "NO CALLBACK FUN SKIP")
                }

                try { dataStr = obj.getString(keys.kJS_PROPERTY_DATA) } catch (e: JSONException) {
                    Logger.warn("processJsRequest", "data is null or invalid skip it....")
                }

                if (namespace != null) {
                    jsBridge?.handleJsCall(namespace, dataStr, member, callbackId)
                    // True means the message was dispatched, not that the bridge call succeeded.
                    return true
                }
            } catch (e: JSONException) {
                Logger.warn("processJsRequest", "json parse err")
            } catch (e: Exception) {
                Logger.warn("processJsRequest", "illegal call native function....")
            }
        }
        return false
    }

    fun composeUserAgent(activity: Activity?, lastUA: String?, customExtraUA: String?): String {
        var ua = lastUA ?: ""
        // Searches for "/ANDROIDQQMUSIC/"; a match at index 0 or no match leaves the agent whole.
        val index = lastUA?.indexOf("/$uaPrefix") ?: -1
        if (index > 0 && lastUA != null) {
            // E.g. "Mozilla/5.0 X/ANDROIDQQMUSIC/1.0 …" becomes "Mozilla/5.0 X", which then gets
            // "/" and a fresh suffix.
            ua = lastUA.substring(0, index)
        }
        // An empty or null base gets no slash, so the result is the bare suffix.
        ua += (if (ua.length > 0) "/" else "")
        ua += buildUserAgentSuffix(activity, customExtraUA)
        return ua
    }

    private fun resolveUserAgent(ua: String): String {
        // Uses the runtime's activity for screen width, or the ScreenUtils fallback when it is
        // null, with no extra agent text.
        return composeUserAgent(hybridView.runtime?.activity, ua, "")
    }

    /**
     * Null under the same conditions as webView.
     */
    override fun getCustomWebView(): CustomWebView? = webView

    companion object
}
