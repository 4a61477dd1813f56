/*
 * Hosts a web page in a fragment built on BaseWebViewFragment. createWebView builds a
 * CustomWebView, configureWebView applies settings, creates the plugin engine and registers a
 * chain of callback objects on a WebViewCallbacksPack, and onWebViewReady loads the configured
 * homepage. LocalWebViewPreCallbacks sends app schemes to other apps, sets cookies and reads
 * console output. LocalWebViewPostCallbacks tracks titles, progress, load errors, bridge script
 * injection and file picking. Both inner classes write shared fragment state: progressState (1
 * loaded, 2 loading, 3 error, 4 no network), pageId error codes (a value of Int.MIN_VALUE is never
 * overwritten) and the main-frame error flag. Login callbacks refresh cookies and re-run the
 * JavaScript bridge's login handling.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.tencent.mobileqq.webviewplugin.CustomWebView
import com.tencent.mobileqq.webviewplugin.DefaultPluginRuntime
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine
import com.tencent.netproxy.proxy.NetProxyUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.storage.activityresult.AppDetailsSettingsLauncher
import com.tencent.qqmusic.storage.extension.Callback3
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.CommonWebViewCallbacks
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.SaicVolkswagenWebViewCallBacks
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.SslErrorWebViewCallbacks
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacks
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacksPack
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.JavaScriptInterface
import com.tencent.qqmusiccar.v2.view.hybrid.webview.utils.VolkswagenWebViewProxy
import com.tencent.qqmusiccar.app.activity.WebViewHelper
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.audio.playermanager.UrlHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLDecoder

@QQMusicCarNavDestination(isShowPlayBar = true)
class X5WebViewFragment : BaseWebViewFragment<WebView>(), JavaScriptInterface {

    /**
     * One-shot flag: it starts true, and the post callbacks clear it the first time a page
     * finishes while the config holds a non-empty pageTitle, so that branch runs at most once per
     * fragment.
     */
    private var needsInitialUrl = true

    /**
     * Compared only with the first entry of the page's file-chooser accept types to pick the video
     * or the image picker; any other value falls back to the generic file picker.
     */
    private val videoAcceptType = "video/*"
    private val imageAcceptType = "image/*"

    /**
     * Main-looper handler with no message handling of its own; it carries the 1-second delayed
     * script injection posted from onPageStarted, and onDestroy drops whatever is still queued so
     * no injection runs after teardown.
     */
    private val mUIHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
        }
    }

    override fun createJsInterface(): JavaScriptInterface = this

    /**
     * Without a network the reload is skipped and state 4 is shown; otherwise state 2 is set
     * before reload() so the loading UI appears at once.
     */
    override fun reloadWebView(view: WebView) {
        // 4: no network, 2: loading
        if (!ApnManager.isNetworkAvailable()) {
            progressState.value = 4
            return
        }
        progressState.value = 2
        view.reload()
    }

    override fun setVideoAutoplay(view: WebView, enable: Boolean) {
        // Autoplay is the inverse of the gesture requirement: enable = true sets
        // mediaPlaybackRequiresUserGesture = false.
        view.settings.mediaPlaybackRequiresUserGesture = !enable
    }

    /**
     * Video URLs always give false; every other URL gives true unless the config sets
     * showErrorPage to true, and a missing config also gives true.
     */
    override fun shouldForceHardwareAccel(url: String?): Boolean {
        if (UrlHelper.isVideoUrl(url)) {
            return false
        }
        return (getWebViewConfig()?.showErrorPage != true)
    }

    @RequiresApi
    override fun setFileAccess(view: WebView, enabled: Boolean) {
        // Only general file access follows the enabled flag; access from file URLs and universal
        // access from file URLs are set to false in both cases.
        MLog.i(logTag, "setFileAccessEnable $enabled")
        view.settings.apply {
            allowFileAccess = enabled
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
    }

    /**
     * Set to true by the post callbacks when a main-frame request fails with a resource or HTTP
     * error.
     */
    private var mainFrameError = false

    fun setMainFrameError(value: Boolean) {
        mainFrameError = value
    }

    override fun onWebViewReady() {
        // Records the homepage as pending and sets its cookie before loadUrl, so the first request
        // already carries the cookie; progress moves to 2 even when there is no WebView and
        // nothing gets loaded.
        MLog.d(logTag, "sr-->loadHomePage:${getDefaultHomepageUrl()}")
        setPendingUrl(getDefaultHomepageUrl())
        setCookie(getDefaultHomepageUrl())
        MLog.d(logTag, "mWebView.loadUrl:" + getDefaultHomepageUrl())
        progressState.value = 2
        if (getWebView() != null) {
            loadUrl(getDefaultHomepageUrl())
        }
    }

    override fun applyUserAgent(view: WebView, userAgent: String?) {
        var url: String? = userAgent
        if (!TextUtils.isEmpty(getWebViewConfig()?.pageUrl)) {
            url = getWebViewConfig()?.pageUrl
        }
        url = resolveUserAgent(url)
        MLog.i(logTag, String.format("[setUserAgentString][%s]", userAgent))
        view.settings.userAgentString = url
    }

    fun setWebTitle(title: String) {
        MLog.i(logTag, "set webview title: $title")
        // a title that only repeats the current url is not shown
        var displayTitle = title
        if (!TextUtils.isEmpty(title)) {
            displayTitle = ""
            if (title != getCurrentUrl()) {
                try {
                    if (title != URLDecoder.decode(getCurrentUrl())) {
                        displayTitle = title
                    }
                } catch (e: Throwable) {
                    displayTitle = title
                }
            }
        }

        MLog.i(logTag, "setWebTitle $title")
        titleView?.text = displayTitle
    }

    override fun setCacheEnabled(view: WebView, enabled: Boolean) {
        // LOAD_DEFAULT lets the WebView serve from cache according to HTTP cache headers;
        // LOAD_NO_CACHE always goes to the network.
        view.settings.cacheMode =
            if (enabled) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    }

    fun resolveUserAgent(userAgentInput: String?): String? = userAgentInput

    override fun canGoBack(view: WebView): Boolean = view.canGoBack()

    /**
     * Teardown order: the chrome client is detached, a blank page is loaded, JavaScript is turned
     * off and the download listener is cleared, then the view is destroyed and its children
     * removed; always returns true.
     */
    override fun removeWebView(view: WebView): Boolean {
        view.setWebChromeClient(null)
        view.loadUrl("about:blank")
        if (view.settings != null) {
            view.settings.javaScriptEnabled = false
        }
        view.setDownloadListener(null)
        view.destroy()
        view.removeAllViews()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Pending delayed injections are removed before the base teardown runs.
        mUIHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {
        if (jsBridge != null) {
            jsBridge?.handleResetUserLimit()
        }
    }

    override fun onStop() {
        super.onStop()
        // With the TV debug feature on, the same proxyWebView call made in configureWebView is
        // applied again on stop; the lambda returns without doing anything if getWebViewLogged
        // returns null.
        if (FeatureUtils.isTvDebugEnabled) {
            VolkswagenWebViewProxy.proxyWebView(getWebViewLogged() ?: return)
        }
    }

    /**
     * One pack per fragment; configureWebView binds it to the WebView and adds the callback
     * objects to it.
     */
    private val callbacksPack = WebViewCallbacksPack()
    /**
     * Keeps the LocalWebViewPostCallbacks instance created in configureWebView; it is the same
     * object that is added to the pack.
     */
    private var postCallbacks: WebViewCallbacks? = null

    override fun onloginFail(code: Int, msg: String, from: String) {
        if (jsBridge != null) {
            jsBridge?.handleLoginRequests()
        }
    }

    override fun onloginOK(isCancel: Boolean?, from: String) {
        MLog.i(logTag, "onloginOK.")
        // A failed cookie refresh is only logged and the bridge reset still happens; posting to
        // the WebView queues it on the UI thread after the current work, and nothing is posted
        // when no WebView exists.
        try {
            setCookie(getDefaultHomepageUrl())
        } catch (e: Exception) {
            MLog.e(logTag, "onloginOK setCookie failed")
        }

        getWebView()?.post {
            resetJsBridge()
        }
    }

    private fun resetJsBridge() {
        if (jsBridge != null) {
            jsBridge?.handleLoginRequests()
        }
    }

    override fun getUserAgent(view: WebView): String? = view.settings.userAgentString

    override fun goBackOnWebView(view: WebView) {
        view.goBack()
    }

    /**
     * Reads "url", "KEY_ADJUST_FONT_SIZE" and "KEY_TEXT_ZOOM" from the fragment arguments; it
     * returns early when the arguments or the view are null, which covers createWebView passing a
     * WebView that failed to build.
     */
    fun applyTextZoom(view: WebView?, isMusicKitDefaultFontScale: Boolean) {
        val args = arguments
        if (args == null || view == null) return
        val url = args.getString("url", "")

        // A parse failure is logged and treated as a URL with no query.
        val params = try {
            Uri.parse(url)
        } catch (e: Exception) {
            MLog.e(logTag, "[parseTopbarParam] +$url e:$e")
            null
        }

        val adjustFontSizeFromOpenUrl = args.getBoolean("KEY_ADJUST_FONT_SIZE", false)

        // takeIf(isHierarchical) is needed because getQueryParameter throws on opaque URIs such as
        // mailto:x; a missing parameter becomes "".
        val queryParameter = (params?.takeIf { it.isHierarchical }?.getQueryParameter("_fontscale")
            ?: "").trim()
        MLog.i(
            logTag,
            "systemFontScale：" + Resource.getResources().configuration.fontScale + ",websetting" + view.settings
        )
        MLog.i(
            logTag,
            "url：" + url + "》》》》 queryParameter::" + queryParameter + "》》》》adjustFontSizeFromOpenUrl::" + adjustFontSizeFromOpenUrl + "》》》》 " +
                    "fromSetting：" + isMusicKitDefaultFontScale
        )
        // Example: with a system font scale of 1.3 and _fontscale=1 in the URL, textZoom is forced
        // to 100 so the page ignores the system scaling; at scale 1.0 nothing changes whatever the
        // flags are.
        if ((queryParameter == "1" || adjustFontSizeFromOpenUrl || isMusicKitDefaultFontScale)
            && (Resource.getResources().configuration.fontScale != 1f)
            && (view.settings != null)
        ) {
            view.settings.textZoom = 100
            MLog.i(logTag, "do adjust font")
        }
        // A positive KEY_TEXT_ZOOM is applied last and overrides the reset above. For example, 120
        // gives 120 even when the font reset fired; the default -1, or 0, leaves the zoom alone.
        val textZoom = args.getInt("KEY_TEXT_ZOOM", -1)
        if (textZoom > 0) {
            view.settings.textZoom = textZoom
            MLog.i(logTag, "set textZoom:$textZoom")
        }
    }

    override fun configureWebView(view: WebView): Boolean {
        MLog.d(logTag, "sr-->initWebViewSetting")
        // All setup is in one try block: an exception at any step is logged and the remaining
        // steps are skipped, but the method still returns true.
        try {
            view.settings.javaScriptEnabled = getWebViewConfig()?.refreshEnabled ?: true
            // Both settings must be on for window.open and target=_blank links to reach
            // onCreateWindow in the chrome client installed below.
            view.settings.javaScriptCanOpenWindowsAutomatically = true
            view.settings.setSupportMultipleWindows(true)
            view.settings.databaseEnabled = true
            view.settings.domStorageEnabled = true
            // let pages open new windows and create the plugin engine
            enableCreateNewWindow(view)
            // The engine is stored with setPluginEngine before CommonWebViewCallbacks is built,
            // because that constructor reads pluginEngine; swapping the order would hand it the
            // previous value.
            val runtime = DefaultPluginRuntime(view, activity, this)
            val engine = WebViewPluginEngine(runtime)
            engine.insertDefaultPlugins()

            this.setPluginEngine(engine)

            // init post web client callback logic
            postCallbacks = LocalWebViewPostCallbacks(view)

            // bindWebView returns the pack that the callback objects are then added to.
            val pack = callbacksPack.bindWebView(view)

            // init SSL related callback
            val sslErrorWebViewCallbacks = SslErrorWebViewCallbacks(view)

            // init pre web client callback logic
            val webviewSetDefaultSetting_WebViewCallbacksPre =
                LocalWebViewPreCallbacks(view)

            // init common callback bridge
            val localWebViewCommonCallback = CommonWebViewCallbacks(view, pluginEngine)

            // Added in this order: SSL, pre, common and then post; when the TV debug feature is
            // on, one more callback object is added after these.
            pack.addCallbacks(sslErrorWebViewCallbacks)
                .addCallbacks(
                    webviewSetDefaultSetting_WebViewCallbacksPre
                ).addCallbacks(localWebViewCommonCallback)
                .addCallbacks(postCallbacks)

            if (FeatureUtils.isTvDebugEnabled) {
                pack.addCallbacks(SaicVolkswagenWebViewCallBacks(view))
                VolkswagenWebViewProxy.proxyWebView(view)
            }

            // Every download URL is handed to an external ACTION_VIEW activity.
            // ActivityNotFoundException shows the NO_BROWSER toast and any other failure shows
            // H5_DOWNLOAD_FAIL, so a download never throws out of the listener.
            view.setDownloadListener { url, _, _, _, _ ->
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    MLog.i(
                        logTag,
                        "Error starting sms intent: Sorry, we couldn't find any browser app to send an html!",
                        e
                    )
                    ToastBuilder.showKey("NO_BROWSER")
                } catch (e: Exception) {
                    ToastBuilder.showKey("H5_DOWNLOAD_FAIL")
                }
            }

            if (getWebViewConfig()?.supportJs == true) {
                view.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
                view.isVerticalScrollBarEnabled = false
            }
            if (getWebViewConfig()?.closeOnBack == true) {
                // A long-click listener that returns true consumes the press, so the WebView's own
                // long-press handling, such as text selection, does not run.
                view.isLongClickable = false
                view.setOnLongClickListener { true }
            }

            // Focus is requested toward the content and the view is made visible once setup
            // succeeds.
            view.requestFocus(View.FOCUS_DOWN)
            view.visibility = View.VISIBLE
        } catch (e: Exception) {
            MLog.i(logTag, "initWebViewSetting fail, exception happened-->", e)
        }


        return true
    }

    /**
     * Prefers the WebView's live url; when there is no WebView, or reading it throws, it falls
     * back to getPageUrl, which onPageStarted keeps current through setPageUrl.
     */
    override fun getCurrentUrl(): String? {
            var url: String?
            try {
                val webView = getWebView()
                url = if (webView != null) webView.url else getPageUrl()
            } catch (throwable: Throwable) {
                MLog.e(logTag, "[getCurrentUrl] " + throwable.message)
                url = getPageUrl()
            }
            return url
        }

    override fun createWebView(): WebView? {
        MLog.d(logTag, "sr-->injectWebView")
        MLog.i(logTag, "[injectWebView] start instantiate WebView")
        // Falls back to the host activity when the fragment context is null; if both are null a
        // toast is shown and null is returned.
        var tempContext = context
        if (tempContext == null) {
            tempContext = activity
        }

        val homeUrl = getDefaultHomepageUrl()

        if (tempContext == null) {
            MLog.e(logTag, "Throwable while inject webview. context is null.")
            ToastBuilder.showKey("CREATE_BROWSER_FAIL")
            return null
        }
        var x5WebView: CustomWebView? = null
        // A successful constructor records WebView support as true. A failure records false only
        // when its message mentions MissingWebViewPackageException; any other failure leaves the
        // stored flag unchanged.
        try {
            x5WebView = CustomWebView(tempContext)
            MusicPreferences.getInstance().setSupportWebview(true)
        } catch (throwable: Exception) {
            MLog.e(logTag, "new CustomWebView fail " + throwable.message)
            if (throwable.message?.contains("MissingWebViewPackageException") == true) {
                MusicPreferences.getInstance().setSupportWebview(false)
            }
        }
        // After a failed construction the toast is shown but the method goes on: the statistics
        // reset is launched, applyTextZoom returns early on null, and null is returned.
        if (x5WebView == null) {
            MLog.e(logTag, "Throwable while inject webview")
            ToastBuilder.showKey("CREATE_BROWSER_FAIL")
        }

        // Runs the load-state reset on a new IO-dispatcher scope, off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            statisticReporter.setLoadState(false, false, false)
        }
        applyTextZoom(x5WebView, false)
        return x5WebView
    }

    override fun doLoadUrl(view: WebView, url: String?) {
        // A null url is only logged; if filterHttpsUrl returns null, an empty string is loaded.
        if (url != null) {
            MLog.i(logTag, "[loadUrl] url = [$url]")
            view.loadUrl(NetProxyUtil.filterHttpsUrl(url) ?: "")
        } else {
            MLog.i(logTag, "webview is null, invoke loadUrl function fail")
        }
    }

    /**
     * Trace: a console message that parses as a JSON object, e.g. {"a":1}, returns quietly. Plain
     * text or a JSON array makes the JSONObject constructor throw, so it lands in the catch block
     * and is logged as an error. A null or empty message does nothing.
     */
    fun handleConsoleMessage(message: ConsoleMessage?) {
        val consolMsgStr = if (message != null) message.message() else null
        try {
            if (!TextUtils.isEmpty(consolMsgStr)) {
                val jsonObject = JSONObject(consolMsgStr)
                jsonObject.has("share_meta")
                return
            }
        } catch (e: Exception) {
            // Only error-level messages that report a missing Access-Control-Allow-Origin header
            // change pageId, to -11, and a pageId of Int.MIN_VALUE is left as it is.
            if (message?.message() != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                val str: String = message.message()
                if (str.contains("No 'Access-Control-Allow-Origin'")
                    && pageId != Int.MIN_VALUE
                ) {
                    pageId = -11
                    MLog.e(
                        logTag,
                        "CORS Error , No 'Access-Control-Allow-Origin"
                    )
                }
            }
            MLog.e(logTag, "String = $consolMsgStr\n Exception = $e")
        }
    }

    fun handleSinaRedirect(view: WebView, url: String?) {
    }

    override fun onLogout() {
    }

    override fun onUpdate(version: Int, time_stamp: Int) {
    }


    /**
     * Replaces the chrome client with one that serves window-open requests. Each chrome client
     * creates one popup WebView and reuses it for every onCreateWindow call.
     */
    private fun enableCreateNewWindow(view: WebView) {
        view.setWebChromeClient(object : WebChromeClient() {

            private val popupWebView: WebView = WebView(view.context)

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?,
            ): Boolean {
                // The popup's client sends every navigation to WebViewHelper.openUrl, using the
                // fragment view's context, and returns true so the popup itself never loads the
                // page; when the fragment has no view the URL is dropped, and a null URL becomes
                // "".
                popupWebView.setWebViewClient(object : WebViewClient() {

                    private fun openUrl(context: Context?, url: String) {
                        MLog.i(logTag, "[shouldOverrideUrlLoading] url: $url")
                        if (context != null) {
                            WebViewHelper.openUrl(url, context)
                        }
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        url: String?,
                    ): Boolean {
                        openUrl(this@X5WebViewFragment.view?.context, url ?: "")
                        return true
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        openUrl(
                            this@X5WebViewFragment.view?.context,
                            request?.url?.toString() ?: ""
                        )
                        return true
                    }
                })

                (resultMsg?.obj as? WebView.WebViewTransport)?.webView = popupWebView
                // Setting the transport's webView and then calling sendToTarget is how the new
                // window is handed back to the WebView; without the send the popup is never
                // attached and its first navigation is not delivered.
                resultMsg?.sendToTarget()
                return true
            }
        })
    }

    /**
     * Callback object added before the common and post callbacks in the pack: it logs page events,
     * passes console output to handleConsoleMessage, marks loads for statistics and hands app
     * schemes to other apps.
     */
    protected inner class LocalWebViewPreCallbacks(view: WebView?) :
        WebViewCallbacks(view) {

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            MLog.d("WebViewCallbacks#LocalPre", "sr-->onConsoleMessage")
            this@X5WebViewFragment.handleConsoleMessage(consoleMessage)
            // Returns false, so the console message is reported as not handled.
            return false
        }

        /**
         * @return true if the message has been handled by the app.
         */
        override fun onJsAlert(
            webView: WebView?,
            url: String,
            message: String?,
            jsResult: JsResult,
        ): Boolean {
            MLog.d("WebViewCallbacks#LocalPre", "[onJsAlert] $url")
            return false
        }

        // ---------------------------------------------------------------------
        // Callbacks for WebViewClient (about page loading)
        // ---------------------------------------------------------------------
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            MLog.i("WebViewCallbacks#LocalPre", "[onPageStarted] url = [$url]")
        }

        override fun onPageFinished(view: WebView?, url: String) {
            // Marks the load for statistics and reports a monitor event tagged with this fragment.
            statisticReporter.markLoaded()
            MLog.i("WebViewCallbacks#LocalPre", "[onPageFinished] url = [$url]")
            MonitorHelper.reportXpmEvent(5, this@X5WebViewFragment.tag())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            MLog.d("WebViewCallbacks#LocalPre", "sr-->shouldOverrideUrlLoading [Pre]$url")
            // about:blank is never intercepted and gets no cookie; every other URL gets setCookie
            // on each navigation.
            if ("about:blank" == url) {
                return false
            }
            // For URLs that CgiUtil accepts, hardware acceleration is set again on every
            // navigation, based on shouldForceHardwareAccel for that URL.
            if (CgiUtil.isValidUrl(url)) {
                MLog.i(
                    "WebViewCallbacks",
                    "redirect to url:$url"
                )
                val enableWebviewHardware = shouldForceHardwareAccel(url)
                if (enableWebviewHardware) {
                    setHardwareAccelerateEnable(false)
                } else {
                    setHardwareAccelerateEnable(true)
                }
            }
            setCookie(url)
            if (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
                MLog.d("MidasInit", "[shouldOverrideUrlLoading] $url")
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (url.startsWith("mqqapi://forward/url")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    view.context.startActivity(intent)
                } catch (e: Exception) {
                    MLog.e(
                        "WebViewCallbacks",
                        "shouldOverrideUrlLoading",
                        e
                    )
                }
                return true
            }
            // Every other URL returns false and is left to the WebView.
            return false
        }
    }

    /**
     * Callback object added after the common callbacks. It holds the pending file-chooser
     * callbacks and a one-time navigation flag, and it writes the fragment's progress, pageId and
     * main-frame error state.
     */
    inner class LocalWebViewPostCallbacks(view: WebView?) :
        WebViewCallbacks(view) {

        /**
         * Public so that OpenFileChooserCallback can deliver a single Uri and then clear it.
         */
        var uriCallback: ValueCallback<Uri>? = null

        /**
         * Multi-file callback saved by onShowFileChooser; onFileChosen delivers to it once and
         * then clears it.
         */
        private var uriArrayCallback: ValueCallback<Array<Uri>>? = null

        /**
         * Stays false until the first loaded resource whose URL differs from the default homepage,
         * so the fragment's onLoadResource fires once per callbacks instance.
         */
        private var navigated = false
        private var loadingFlag: Boolean = false

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            // Bridge scripts are injected 1 second after the page starts, and again right away in
            // onPageFinished; the delayed post is dropped if the fragment is destroyed first.
            mUIHandler.postDelayed({
                MLog.i("WebViewCallbacks", "[onPageStarted->Post] injectJSBridge url = [$url]")
                if (jsBridge != null) {
                    jsBridge?.injectScripts()
                } else {
                    MLog.e(
                        "WebViewCallbacks",
                        "[onPageStarted->Post] JavaScriptBridge is null"
                    )
                }
            }, 1000)

            this@X5WebViewFragment.setPageUrl(url)
            loadingFlag = false
        }

        override fun onPageFinished(view: WebView, url: String) {
            // A null page title becomes "", which setWebTitle shows as empty.
            setWebTitle(view.title ?: "")

            onLoadPageFinished(view, url)

            val bridge = jsBridge
            if (bridge != null) {
                bridge.injectScripts()
            } else {
                MLog.w(
                    "WebViewCallbacks",
                    "JavaScriptBridge may not inject or have been clear"
                )
            }

            if (!TextUtils.isEmpty(getWebViewConfig()?.pageTitle) && needsInitialUrl) {
                getWebView()?.let { doLoadUrl(it, getWebViewConfig()?.pageTitle) }
                needsInitialUrl = false
            }

            // 0 or 2 (still loading) becomes 1 (loaded)
            if (listOf(0, 2).contains(progressState.value)) {
                progressState.value = 1
            }
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            // Passes the raw 0–100 progress to updateProgress.
            updateProgress(progress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            MLog.d("WebViewCallbacks", "sr-->onReceivedTitle")
            if (!TextUtils.isEmpty(title)) {
                this@X5WebViewFragment.setWebTitle(title)
            }
        }

        override fun getVideoLoadingProgressView(): View {
            MLog.d("WebViewCallbacks", "sr-->getVideoLoadingProgressView")
            // Returns an empty placeholder view built on the application context.
            return View(MusicApplication.getContext())
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String,
        ) {
            MLog.d("WebViewCallbacks", "sr-->onReceivedError")
            // Favicon failures are ignored so that a missing icon never turns the page into an
            // error state.
            if (failingUrl.endsWith("/favicon.ico")) {
                MLog.i(
                    "WebViewCallbacks",
                    "[onReceivedError] ignore favicon: $failingUrl"
                )
                return
            }
            MLog.e(
                "WebViewCallbacks", "[onReceivedError] url = ["
                        + failingUrl + "], errorCode = [" + errorCode
                        + "], description = [" + description + "]"
            )

            // Example: errorCode -2, the WebViewClient host-lookup error, gives pageId -10000 -
            // (-2) = -9998. This older overload updates the error state for every failure that is
            // not a favicon, whatever its frame.
            if (this@X5WebViewFragment.pageId != Int.MIN_VALUE) {
                this@X5WebViewFragment.pageId = -10000 - errorCode
            }

            updateErrorState()
        }

        @RequiresApi
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            webResourceError: WebResourceError?,
        ) {
            try {
                val url = request.url.toString()
                if (url.endsWith("/favicon.ico")) {
                    MLog.i(
                        "WebViewCallbacks",
                        "[onReceivedError] ignore favicon: $url"
                    )
                    return
                }
                // pageId is -10000 minus the error code, and the error code is read only on API 23
                // and later, so on older systems pageId stays unchanged. A null error gives
                // exactly -10000.
                if (webResourceError != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        MLog.e(
                            "WebViewCallbacks",
                            "[onReceivedError] request=" + url + " error=" + webResourceError.errorCode + " " + webResourceError.description
                        )
                    }
                    if (this@X5WebViewFragment.pageId != Int.MIN_VALUE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            this@X5WebViewFragment.pageId =
                                -10000 - webResourceError.errorCode
                        }
                    }
                } else {
                    if (this@X5WebViewFragment.pageId != Int.MIN_VALUE) {
                        this@X5WebViewFragment.pageId = -10000
                    }
                }

                // Only main-frame failures change the page state and set mainFrameError; failures
                // of sub-resources only update pageId.
                if (request.isForMainFrame) {
                    updateErrorState()
                    this@X5WebViewFragment.setMainFrameError(true)
                }
            } catch (e: Exception) {
                MLog.e("WebViewCallbacks", "onReceivedError", e)
            } finally {
                // finally also runs after the favicon early return, so super is called for favicon
                // errors too; it is called only with a non-null error.
                if (webResourceError != null) {
                    super.onReceivedError(view, request, webResourceError)
                } else {
                    MLog.e(
                        "WebViewCallbacks",
                        "[onReceivedError] webResourceError == null, an impending NPE is caught."
                    )
                }
            }
        }

        @RequiresApi
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse,
        ) {
            try {
                val failingUrl = request.url.toString()
                var errorDesc = ""
                // The status text, e.g. "404 Not Found", is built before the favicon check.
                errorDesc += errorResponse.statusCode.toString() + " " + errorResponse.reasonPhrase
                if (failingUrl.endsWith("/favicon.ico")) {
                    MLog.i("WebViewCallbacks", "[onReceivedError] ignore favicon: $failingUrl")
                    return
                }
                MLog.e(
                    "WebViewCallbacks",
                    "[onReceivedHttpError] request=$failingUrl response=$errorDesc"
                )
                // An HTTP error sets pageId to -1; as with resource errors, only a main-frame
                // response changes the page state.
                if (this@X5WebViewFragment.pageId != Int.MIN_VALUE) {
                    this@X5WebViewFragment.pageId = -1
                }
                if (request.isForMainFrame) {
                    updateErrorState()
                    this@X5WebViewFragment.setMainFrameError(true)
                }
            } catch (e: Exception) {
                MLog.e("WebViewCallbacks", "onReceivedHttpError", e)
            }
        }

        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler?,
            sslError: SslError?,
        ) {
            MLog.e(
                "WebViewCallbacks", "[onReceivedSslError] " + (sslError?.primaryError
                    ?: "null ssl error")
            )
            // An SSL error sets pageId to -10 and updates the error state whatever the frame.
            if (this@X5WebViewFragment.pageId != Int.MIN_VALUE) {
                this@X5WebViewFragment.pageId = -10
            }
            updateErrorState()
        }

        /**
         * The network check separates state 4 (no network) from state 3 (load error).
         */
        private fun updateErrorState() {
            // 4: no network, 3: load error
            if (!ApnManager.isNetworkAvailable()) {
                progressState.value = 4
            } else {
                progressState.value = 3
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            MLog.d("WebViewCallbacks", "sr-->shouldOverrideUrlLoading [Post]$url")
            val parsedUri = Uri.parse(url)
            var handled = false
            val uriScheme = parsedUri.scheme
            // Schemes containing http, https, ftp or file stay in the WebView. Example: a URL on
            // the ptlogin cgi-bin/login path ending in ?a=1 is reloaded as ?a=1&pt_no_onekey=1 and
            // true is returned. That reload's URL already holds the marker, so it returns false
            // and loads normally.
            if (uriScheme != null && (uriScheme.contains("http") || uriScheme.contains("https") || uriScheme.contains(
                    "ftp"
                ) || uriScheme.contains("file"))
            ) {

                // A URL containing the sina.com code redirect is handed to handleSinaRedirect and
                // counts as handled.
                if (url.contains("http://www.sina.com/?code")) {
                    this@X5WebViewFragment.handleSinaRedirect(view, url)
                    handled = true
                } else {
                    if (url.contains("ui.ptlogin2.qq.com/cgi-bin/login")) {
                        url + "&pt_no_onekey=1"
                    } else {
                        url
                    }.let {
                        MLog.e(
                            "WebViewCallbacks",
                            "shouldOverrideUrlLoading " + this@X5WebViewFragment.isValidHost(it)
                        )
                        if (it != url && !url.contains("pt_no_onekey=1")) {
                            view.loadUrl(it)
                            handled = true
                        }
                    }
                }
            } else {
                // Any other scheme is sent as ACTION_VIEW to the host activity, and true is
                // returned even when there is no activity or the launch throws, so the WebView
                // never loads it.
                MLog.i("WebViewCallbacks", "startActivity:$url")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    val hostActivity: Context? = activity
                    if (hostActivity != null) {
                        hostActivity.startActivity(intent)
                    }
                } catch (e: Throwable) {
                    MLog.e("WebViewCallbacks", "", e)
                }
                handled = true
            }

            return handled
        }

        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?,
        ): Boolean {
            // The callback is saved first. If the top activity is not a BaseScreenAdapterActivity
            // it is cleared again and false is returned, leaving the request unhandled.
            this.uriArrayCallback = callback
            val activity = ActivityUtils.getTopActivity()
            if (activity !is BaseScreenAdapterActivity) {
                this.uriArrayCallback = null
                return false
            }
            // Both pickers hand their result, or nothing when denied, to the page's callback.
            val pickedCallback = object : Callback3<Uri?, AppDetailsSettingsLauncher, kotlin.Unit> {
                override fun onResult(it: Uri?) {
                    onFileChosen(it)
                }

                override fun onDenied(it: AppDetailsSettingsLauncher) {
                    onFileChosen(null)
                }

                override fun onRationale(it: kotlin.Unit) {
                }
            }
            when (fileChooserParams?.acceptTypes?.firstOrNull()) {
                videoAcceptType -> activity.mActivityResultHelper.pickVideo(pickedCallback, false)
                imageAcceptType -> activity.mActivityResultHelper.pickImage(pickedCallback, false)
                else -> activity.mActivityResultHelper.pickFile { onFileChosen(it) }
            }
            return true
        }

        override fun onLoadResource(view: WebView, url: String) {
            MLog.i("WebViewCallbacks", "[onLoadResource] url = [$url]")
            // The first resource whose URL differs from the default homepage triggers the
            // fragment's onLoadResource; later resources only log.
            if (!navigated && url != this@X5WebViewFragment.getDefaultHomepageUrl()) {
                navigated = true
                this@X5WebViewFragment.onLoadResource()
            }
        }

        private fun onFileChosen(uri: Uri?) {
            // A null Uri becomes an empty array, so the page always gets an answer; clearing
            // afterwards stops a second delivery to the same callback.
            uriArrayCallback?.onReceiveValue(if (uri != null) arrayOf(uri) else arrayOf())
            uriArrayCallback = null
        }
    }

    companion object

}
