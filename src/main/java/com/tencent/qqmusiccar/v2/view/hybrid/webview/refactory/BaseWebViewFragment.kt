/*
 * Hosts a web page inside a fragment, leaving the concrete ViewGroup-based web view and its
 * primitive operations (load, reload, history, user agent, cache, file access) to subclasses.
 * loadConfig copies the launch Bundle into the shell's WebViewConfig, then onViewCreated creates
 * the view and initOnce runs initWebView, which configures it, builds the JavaScriptBridge,
 * applies the config flags and attaches it to R.id.webview_container, before onWebViewReady is
 * called. Navigation goes through loadUrl, which reaches doLoadUrl only when the network is
 * available; back presses try web history in onKeyDown before closing the page. Lifecycle
 * callbacks are forwarded to an optional plugin engine, and onDestroy detaches and clears the
 * view. Nearly every method first tests a bit of SwordSwitches.switches2 and lets SwordProxy
 * replace its body when the proxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.hybrid.IJSBridgeWebView
import com.tencent.qqmusiccar.v2.view.hybrid.webshell.BaseWebShellFragment
import com.tencent.qqmusiccar.v2.view.hybrid.webshell.KEYS
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.JavaScriptBridge
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.JavaScriptInterface
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.MLogProxy
import com.tencent.qqmusicplayerprocess.audio.playermanager.UrlHelper
import kotlinx.coroutines.flow.update
import java.net.URL

/**
 * The type parameter lets a subclass plug in any ViewGroup-based web view; every view-specific
 * step below is delegated to an abstract method that receives the non-null instance held in
 * webView.
 */
@Suppress("LargeClass")
abstract class BaseWebViewFragment<WebView : ViewGroup> : BaseWebShellFragment(), KEYS {

    companion object {}

    private val assetPrefix: String = "file:///android_asset/"
    /**
     * Passed as the tag to every log call in this class and exposed through getLogTag.
     */
    internal val logTag: String = "BaseWebViewFragment"
    private val appIdentifier: String = "ANDROIDWEBAPP"
    private val initialState: Int = 1

    /**
     * Assigned in onViewCreated from createWebView and cleared in onDestroy; the methods below
     * check it for null and do nothing when it is absent.
     */
    private var webView: WebView? = null
    /**
     * Built in initWebView only when a Context is available, and dropped at the start of
     * onDestroy.
     */
    internal var jsBridge: JavaScriptBridge? = null
    /**
     * Supplied from outside through setPluginEngine; when present it receives onStart, onResume,
     * onPause, onStop, onConfigurationChanged and onDestroy after the fragment's own handling.
     */
    internal var pluginEngine: WebViewPluginEngine? = null

    /** Tracks whether [initWebView] has been called once. */
    @Volatile
    private var isInitialized = false

    /** When it starts with the current URL, back presses are not handled by the WebView. */
    private var pendingUrl: String? = null
    /**
     * Only stored by setPageUrl and returned by getPageUrl; no other method here reads it.
     */
    private var pageUrl: String? = null

    /**
     * Closes straight away through tryPopBackFragmentOrClose, without first trying web history as
     * back presses do.
     */
    private val closeClickListener =
        View.OnClickListener { view ->
            val switches2 = SwordSwitches.switches2
            // When the tested bit is set and SwordProxy reports the call as supported, the proxy
            // consumes the click and the default close is skipped.
            if (switches2 != null && (switches2[398].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 14388).isSupported
            ) return@OnClickListener
            tryPopBackFragmentOrClose()
        }

    /**
     * Returning null makes onViewCreated finish the page instead of initializing anything.
     */
    abstract fun createWebView(): WebView?
    abstract fun createJsInterface(): JavaScriptInterface?

    abstract fun setFileAccess(
        webView: WebView,
        enable: Boolean
    )

    /**
     * Evaluated against getHomeUrl() in initWebView; a true result puts the view on a software
     * layer unless the config forces hardware acceleration.
     */
    abstract fun shouldForceHardwareAccel(url: String?): Boolean
    /**
     * Called from initWebView after ensureWebViewReady and before the bridge is built.
     */
    abstract fun configureWebView(webView: WebView): Boolean
    abstract fun setVideoAutoplay(
        webView: WebView,
        enable: Boolean
    )

    abstract fun setCacheEnabled(
        webView: WebView,
        enable: Boolean
    )

    /**
     * onKeyDown compares this against pendingUrl to decide whether a back press stays inside the
     * page.
     */
    abstract override fun getCurrentUrl(): String?
    abstract fun doLoadUrl(
        webView: WebView,
        url: String?
    )

    abstract fun reloadWebView(webView: WebView)
    /**
     * setUserAgent reads the agent through this method and hands it to applyUserAgent.
     */
    abstract fun getUserAgent(webView: WebView): String?
    abstract fun applyUserAgent(
        webView: WebView,
        userAgent: String?
    )

    abstract fun goBackOnWebView(webView: WebView)
    /**
     * Consulted by both goBack and onKeyDown before any history navigation.
     */
    abstract fun canGoBack(webView: WebView): Boolean
    /**
     * Called by onDestroy after the view has been detached from its container.
     */
    abstract fun removeWebView(webView: WebView): Boolean

    /**
     * Called by initOnce right after initWebView, even when initWebView returned early because no
     * view existed.
     */
    abstract fun onWebViewReady()

    /**
     * Like the other accessors here, it tests one bit of SwordSwitches.switches2; only when that
     * bit is set and SwordProxy reports the call as supported does the proxy's result replace the
     * field, otherwise the field is returned as is.
     */
    fun getJsBridge(): JavaScriptBridge? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[392].toInt() shr 7 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14344)
            if (proxyResult.isSupported) return proxyResult.result as JavaScriptBridge?
        }
        return jsBridge
    }

    fun getLogTag(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[392].toInt() shr 2 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14339)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return logTag
    }

    fun getPageUrl(): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[392].toInt() shr 3 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14340)
            if (proxyResult.isSupported) return proxyResult.result as String?
        }
        return pageUrl
    }

    fun getWebView(): WebView? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[393].toInt() shr 1 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14346)
            if (proxyResult.isSupported) return proxyResult.result as WebView?
        }
        return webView
    }

    fun getPluginEngine(): WebViewPluginEngine? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[393].toInt() shr 7 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14352)
            if (proxyResult.isSupported) return proxyResult.result as WebViewPluginEngine?
        }
        return pluginEngine
    }

    fun setPageUrl(url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[392].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 14341).isSupported
        ) return
        this.pageUrl = url
    }

    /**
     * onKeyDown compares this value with the current URL; null turns that comparison off.
     */
    fun setPendingUrl(url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 14355).isSupported
        ) return
        this.pendingUrl = url
    }

    fun setPluginEngine(pluginEngine: WebViewPluginEngine?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(pluginEngine, this, 14353).isSupported
        ) return
        this.pluginEngine = pluginEngine
    }

    /**
     * Returns the same field as getWebView, but logs each call and can be overridden.
     */
    open fun getWebViewLogged(): WebView? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() shr 1 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14370)
            if (proxyResult.isSupported) return proxyResult.result as WebView?
        }
        MLog.d(logTag, "sr-->getWebView")
        return this.webView
    }

    /**
     * super runs first so the shell is set up before the web view is created; initOnce is reached
     * only with a non-null view.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 14356).isSupported
        ) return

        super.onViewCreated(view, savedInstanceState)
        // The login listener stays unregistered while this view exists; onDestroy registers it
        // again.
        unregisterLoginListener()
        val newWebView: WebView? = createWebView()
        this.webView = newWebView
        if (newWebView == null) {
            // A null view ends the page at once, so initOnce, the bridge and the container attach
            // never run.
            finishPage(0)
            return
        }
        initOnce()
    }

    open fun reload() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14366).isSupported
        ) return
        MLog.d(logTag, "sr-->reload")
        // Without a view a reload request is ignored.
        if (this.webView != null) {
            reloadWebView(webView!!)
        }
    }

    open fun goBack() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14375).isSupported
        ) return

        MLog.d(logTag, "sr-->goBack")
        if (webView == null) {
            return
        }
        // When the view has no history the call does nothing; closing the page is left to
        // onBackPressedAction.
        if (canGoBack(webView!!)) {
            goBackOnWebView(webView!!)
        }
    }

    open fun loadUrl(url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 14367).isSupported
        ) return

        MLog.d(logTag, "sr-->loadUrl")
        // A null url becomes an empty string, and that string is what gets loaded and reported.
        val finalUrl: String = url ?: ""
        val r = Runnable { loadUrlInternal(finalUrl) }
        // Without network the load is not queued: the Runnable is discarded and progressState is
        // set to 4, and nothing in this method runs it later.
        if (ApnManager.isNetworkAvailable()) {
            r.run()
        } else {
            progressState.update { 4 }
        }
        // The reporter receives the url even when the load was skipped for lack of network.
        getStatisticReporter().setPageUrl(finalUrl)
    }

    private fun loadUrlInternal(finalUrl: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[398].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, finalUrl), null, 14386).isSupported
        ) return

        // The field is read at call time, so a load requested after onDestroy finds null and is
        // ignored.
        val webView: WebView? = this.webView
        if (webView != null) {
            doLoadUrl(webView, finalUrl)
        }
    }

    override fun onRetry() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14378).isSupported
        ) return

        MLog.d(logTag, "sr-->refresh")
        // Retry reloads the current page instead of calling loadUrl, so it does not repeat the
        // network check.
        reload()
    }

    open fun isValidHost(url: String?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() shr 2 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(url, this, 14379)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        try {
            if (url != null) {
                // A malformed url makes the URL constructor throw; the exception is logged below
                // and the method falls through to false, as it does for null.
                val host: String = URL(url).host
                if (host == "webapp.example") {
                    return true
                }
                if (host.endsWith(".webapp.example")) {
                    return true
                }
            }
        } catch (e: Exception) {
            MLog.e(logTag, "isValidHost exception.", e)
        }
        return false
    }

    override fun onBackPressedAction() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14377).isSupported
        ) return

        MLog.d(logTag, "sr-->tryGoBackOrClose")
        // While no view exists the back press is swallowed and the page stays open.
        if (webView == null) {
            return
        }
        // Web history gets the back press first; the fragment closes only when onKeyDown declines
        // it.
        if (!onKeyDown()) {
            tryPopBackFragmentOrClose()
        }
    }

    /**
     * Returns true only when it navigated back, which needs a view with history and a completed
     * initOnce call.
     */
    fun onKeyDown(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[398].toInt() and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 14385)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }

        MLog.d(logTag, "sr-->onKeyDown")
        if (jsBridge != null) {
            // warmUp runs on every back attempt, before any history check.
            jsBridge!!.warmUp()
        }
        MLog.d(logTag, "-->when invoke goback, mWebView is-->$webView")
        if (webView != null && canGoBack(webView!!) && isInitialized) {
            if (pendingUrl != null && pendingUrl!!.startsWith(getCurrentUrl()!!)) {
                return false
            }
            goBack()
            return true
        }
        return false
    }

    /**
     * WebView 加载完成回调
     */
    open fun onLoadPageFinished(
        view: WebView,
        url: String?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, url), this, 14380).isSupported
        ) return

        // The base implementation only logs; subclasses override it to react to finished loads.
        MLog.d(logTag, "sr-->onLoadPageFinished")
    }

    /**
     * WebView 加载资源回调
     */
    open fun onLoadResource() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14381).isSupported
        ) return

        MLog.d(logTag, "sr-->onLoadResource")
    }

    /**
     * 确保 WebView 已准备就绪
     */
    open fun ensureWebViewReady() {
        // The base version does nothing beyond the proxy guard; initWebView calls it before
        // configureWebView, so an override can prepare the view first.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[397].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14382).isSupported
        ) return
    }

    /**
     * 初始化 WebView
     */
    open fun initOnce() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14368).isSupported
        ) return

        // The flag is set before initWebView runs, so any later call returns here even if the
        // first initialization returned early; onKeyDown also requires this flag.
        if (isInitialized) return
        isInitialized = true
        initWebView()
        onWebViewReady()
        if (this.webView == null) {
            // A missing view after initialization sets progressState to 3.
            progressState.update { 3 }
        }
        // The reporter is marked whenever initOnce gets past the flag, whether or not a view
        // exists.
        getStatisticReporter().markInitialized()
    }

    /**
     * 初始化 WebView 的具体实现
     */
    private fun initWebView() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14369).isSupported
        ) return

        // Without a view nothing below runs, including the bridge creation and the container
        // attach.
        val webView: WebView = this.webView ?: return

        ensureWebViewReady()
        configureWebView(webView)

        val ctx: Context? = context
        // The bridge is built only with a Context; otherwise jsBridge keeps its previous value and
        // onKeyDown skips warmUp when that value is null.
        if (ctx != null) {
            this.jsBridge =
                JavaScriptBridge(
                    object : IJSBridgeWebView {
                        override fun loadUrl(url: String) {
                            val switches = SwordSwitches.switches2
                            if (switches != null && (switches[400].toInt() shr 1 and 1) > 0 &&
                                SwordProxy.proxyOneArg(url, this, 14402).isSupported
                            ) return
                            // Loads requested through the bridge go through the fragment's
                            // loadUrl, so they get the same network check and reporting.
                            this@BaseWebViewFragment.loadUrl(url)
                        }

                        override fun post(runnable: Runnable): Boolean {
                            val switches = SwordSwitches.switches2
                            if (switches != null && (switches[400].toInt() shr 2 and 1) > 0) {
                                val proxyResult: SwordProxyResult =
                                    SwordProxy.proxyOneArg(runnable, this, 14403)
                                if (proxyResult.isSupported) return proxyResult.result as Boolean
                            }

                            // The Runnable is queued on the web view's own message queue.
                            webView.post(runnable)
                            return false
                        }
                    },
                    createJsInterface(),
                    ctx,
                    this
                )
        }

        // getWebViewConfig() must be non-null at this point; the !! throws otherwise.
        val cfg = getWebViewConfig()!!
        setFileAccess(webView, cfg.allowFileAccess)

        // 设置用户代理
        setUserAgent()

        // 设置透明背景
        setWebViewTransparent()

        // 硬件加速：配置要求强制硬件加速 或 URL不需要启用软件层 时，启用硬件加速
        if (getWebViewConfig()?.forceHardwareAccelerate == true || !shouldForceHardwareAccel(
                getHomeUrl()
            )
        ) {
            // Reached when forceHardwareAccelerate is true or shouldForceHardwareAccel(home url)
            // is false; with the flag false and the check true, the else branch puts the view on a
            // software layer.
            setHardwareAccelerateEnable(true)
        } else {
            setHardwareAccelerateEnable(false)
        }

        // 设置视频自动播放
        setVideoAutoplay(webView, getWebViewConfig()!!.shareEnabled)

        // 设置缓存策略：根据 config.enableCookies 控制 WebView 缓存
        if (getWebViewConfig()?.enableCookies == true) {
            MLog.d(logTag, "[Enable webview cache]")
            setCacheEnabled(webView, true)
        } else {
            MLog.d(logTag, "[Disable webview cache]")
            setCacheEnabled(webView, false)
        }

        // The view is attached only after every setting above is applied; if the root view has no
        // R.id.webview_container it is configured but never added.
        if (this.webView != null) {
            val root: View? = getRootView()
            val container: ViewGroup? = root?.findViewById<ViewGroup>(R.id.webview_container)
            if (container != null) {
                container.addView(this.webView)
            }
            val webView2: WebView? = this.webView
            // onDestroy clears the long-click listener on this same view.
            webView2?.isLongClickable = true
        }
    }

    override fun onResume() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14358).isSupported
        ) return

        super.onResume()
        // With reloadOnResume every resume reloads the page, including the first one after the
        // view is created.
        if (getWebViewConfig()?.reloadOnResume == true) {
            reload()
        }
        val engine: WebViewPluginEngine? = pluginEngine
        if (engine != null) {
            engine.onResume()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(newConfig, this, 14362).isSupported
        ) return

        super.onConfigurationChanged(newConfig)
        if (pluginEngine != null) {
            pluginEngine!!.onConfigurationChanged(newConfig)
        }
    }

    override fun onStart() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14357).isSupported
        ) return

        super.onStart()
        // Each lifecycle callback reaches the plugin engine only after the fragment's super call.
        if (pluginEngine != null) {
            pluginEngine!!.onStart()
        }
    }

    override fun onPause() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14359).isSupported
        ) return

        super.onPause()
        if (pluginEngine != null) {
            pluginEngine!!.onPause()
        }
    }

    override fun onStop() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[394].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14360).isSupported
        ) return

        super.onStop()
        if (pluginEngine != null) {
            pluginEngine!!.onStop()
        }
    }

    override fun onDestroy() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14361).isSupported
        ) return

        // The bridge reference is dropped before the view is torn down.
        this.jsBridge = null
        // Re-registers the login listener that onViewCreated removed.
        registerLoginListener()
        if (this.webView != null) {
            this.webView!!.setOnLongClickListener(null)
        }
        // Because the type parameter is bounded by ViewGroup, v is non-null exactly when webView
        // is set.
        val v: ViewGroup? = (if (webView is ViewGroup) webView else null)
        if (v != null) {
            // The view is taken out of the shell's container before removeWebView is asked to
            // release it.
            val container: ViewGroup? = webViewContainer
            container?.removeView(v)

            removeWebView(this.webView!!)
            v.destroyDrawingCache()
        }
        // Clearing the field turns later reload, loadUrl and back calls into no-ops.
        this.webView = null
        if (pluginEngine != null) {
            pluginEngine!!.onDestroy()
        }
        // The plugin engine is destroyed before super.onDestroy runs.
        super.onDestroy()
    }

    open fun setCookie(url: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 14365).isSupported
        ) return

        // 使用 CookieHelper 设置 Cookie
        CookieHelper.getInstance().setCookies(url, getWebViewConfig())
        val uri: Uri = Uri.parse(url)
        val domain: String = uri.scheme + "://" + uri.host
        val cookie: String? = CookieHelper.getInstance().getCookie(domain)
        MLog.i(logTag, "Set Cookie: $cookie")
    }

    /**
     * 设置 WebView 透明背景，允许显示 fragment 背景色
     */
    open fun setWebViewTransparent() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14371).isSupported
        ) return

        val webView: WebView? = this.webView
        if (webView != null) {
            MLog.d(logTag, "[Set Webview brackground transparent]")
            // The colour is made transparent and any drawable left behind gets alpha 0, so the
            // fragment's background shows through the page.
            webView.setBackgroundColor(Color.TRANSPARENT)
            val background: Drawable? = webView.background
            background?.alpha = 0
        } else {
            MLog.w(logTag, "[Webview is null, cannot set brackground transparent!]")
        }
    }

    /**
     * 设置 UserAgent
     */
    open fun setUserAgent() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14373).isSupported
        ) return

        val webView: WebView? = this.webView
        if (webView == null) return
        // The view's current agent is read and applied back unchanged; a null agent is not
        // applied.
        val defaultUA: String? = getUserAgent(webView)
        if (defaultUA != null) {
            MLog.i(logTag, "[setUserAgent] UA: $defaultUA")
            applyUserAgent(webView, defaultUA)
        }
    }

    /**
     * 设置硬件加速开关
     */
    open fun setHardwareAccelerateEnable(enable: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[396].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 14372).isSupported
        ) return

        val webView: WebView? = this.webView
        if (webView != null) {
            // 设置 layerType 为 LAYER_TYPE_NONE 使用硬件加速
            if (enable) {
                MLog.d(logTag, "[Webview hardware accelerate enable.]")
                // Only a software layer is changed when enabling, so an existing hardware or none
                // layer stays as it is.
                if (webView.layerType == View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null)
                }
            } else {
                MLog.d(logTag, "[Webview hardware accelerate disable.]")
                // Disabling forces a software layer unless the view already has one.
                if (webView.layerType != View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
            // Logs the layer type that resulted, next to the requested flag.
            MLog.i(
                logTag,
                "[WebView layerType is " + webView.layerType + "] " + enable
            )
        } else {
            MLog.w(
                logTag,
                String.format(
                    "[Webview is null, cannot setHardwareAccelerateEnable(%b)!]",
                    enable
                )
            )
        }
    }

    override fun loadConfig(arguments: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[395].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(arguments, this, 14363).isSupported
        ) return
        // The fields below overwrite what super.loadConfig left in the config; with no arguments
        // or no config nothing is changed, maxProgress included.
        super.loadConfig(arguments)
        MLog.d(logTag, "sr-->initData")
        val config: WebViewConfig? = getWebViewConfig()
        if (arguments != null && config != null) {
            config.hostName = arguments.getString("title")
            config.showTitleBar = arguments.getBoolean("has_mask", false)
            config.showLoading = arguments.getBoolean("show_banner", false)
            config.supportJs = arguments.getBoolean("noScrollBar", false)
            // Derived from the home url rather than from the Bundle.
            config.finished = UrlHelper.isSignedUrl(getHomeUrl())
            config.allowFileAccess = arguments.getBoolean("support_file_access", true)
            config.reloadOnResume = arguments.getBoolean("reload_on_resume", false)
            config.showErrorPage = arguments.getBoolean("ENABLE_HARDWARE_ACCELERATE", true)
            config.forceHardwareAccelerate =
                arguments.getBoolean("FORCE_ENABLE_HARDWARE_ACCELERATE", false)
            config.shareEnabled = arguments.getBoolean("ENABLE_VIDEO_AUTOPLAY", true)
            // Defaults to 1000000 when from is absent, and the same value becomes maxProgress
            // below.
            config.progressMode = arguments.getInt("from", 1000000)
            config.immersive = arguments.getBoolean("KEY_DO_NOT_SHOW_LOADING", false)
            config.backEnabled = arguments.getBoolean("KEY_SHOW_PROGRESS_BAR", true)
            config.refreshEnabled = arguments.getBoolean("key_enable_js_bridge", true)
            config.pageTitle = arguments.getString("KEY_EXECUTE_JS_STRING")
            config.pageUrl = arguments.getString("KEY_USER_AGENT")
            config.keepScreenOn = arguments.getBoolean("KEY_REFRESH_NAME_CERTIFIED", false)
            config.enableCookies = arguments.getBoolean("KEY_USE_CACHE", true)
            config.unusedFlag = arguments.getBoolean("TOP_PROGRESS_BAR_HIDE", false)
            config.closeOnBack = arguments.getBoolean("KEY_DISABLE_LONG_CLICK", true)
            try {
                // getBoolean without a default gives false for a missing key, so the status bar is
                // shown unless KEY_NEED_FULL_SCREEN is true.
                val needFullScreen: Boolean = arguments.getBoolean("KEY_NEED_FULL_SCREEN")
                setStatusBarHidden(needFullScreen)
            } catch (e: Exception) {
                MLog.e(logTag, "[initData]", e)
            }

            // 保存 Cookie 相关配置
            try {
                // getString and getStringArray return null for missing keys, so absent cookie
                // arguments leave these fields null.
                config.cookieDomain = arguments.getString("KEY_COOKIE_DOMAIN")
                config.cookieNames = arguments.getStringArray("KEY_COOKIES_KEY")
                config.cookieValues = arguments.getStringArray("KEY_COOKIES_VALUE")
            } catch (e: Exception) {
                e.printStackTrace()
                MLogProxy.error(
                    logTag,
                    "[initData] %s",
                    e.toString()
                )
            }

            maxProgress = config.progressMode
        }
    }
}
