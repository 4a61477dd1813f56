/*
 * Hosts web content in a fragment and leaves loading, retry, back handling and the current URL to
 * subclasses. onCreate reads a WebShellConfig, or a WebViewConfig for BaseWebViewFragment
 * subclasses, from the arguments. onViewCreated then binds the views, styles the background and
 * top bar from that config and the home URL query parameters, and starts observing load state.
 * Load state goes through progressState, shared lazily as progressFlow, and observeStatus turns
 * its values into content, loading or error views. Separately, percent progress from
 * updateProgress animates a top progress bar, with a 15 second timeout that forces it to 100.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webshell

import com.tencent.qqmusiccar.v2.fragment.UIArgs
import kotlinx.coroutines.launch
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.activity.hybrid.WebViewActivity
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.view.hybrid.statistic.WebViewLoadStatisticReporter
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.BaseWebViewFragment
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.WebViewConfig
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.URLUtils

import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/**
 * Subclasses supply onBackPressedAction, onRetry and getCurrentUrl. The config is created lazily,
 * so getConfig works even before onCreate has run.
 */
abstract class BaseWebShellFragment : QQMusicCarLoadStateFragment(),
    LoginCallbackHolder.UserManagerListener, KEYS {

    companion object {
        private const val TAG = "BaseWebShellFragment"
    }

    /**
     * Main-looper handler that holds the fragment only weakly, so a pending delayed message does
     * not keep the fragment reachable. Any message it receives pushes progress to 100, and
     * onDestroy clears its queue.
     */
    private class ProgressTimeoutHandler(fragment: BaseWebShellFragment?) :
        Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<BaseWebShellFragment?> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            MLog.i(TAG, "[ProgressTimeoutHandler] Time out, updateProgress to 100")
            fragment?.updateProgress(100)
        }
    }

    /**
     * Created on the first getConfig or getWebViewConfig call through initConfig, then filled from
     * the arguments bundle by loadConfig.
     */
    private var config: WebShellConfig? = null
    /**
     * Set through setStatusBarHidden and read only by hideTopBar, to decide whether to request
     * fullscreen.
     */
    private var statusBarHidden = false
    /**
     * Memo for getDefaultHomepageUrl. An empty value does not count as cached, so it is worked out
     * again on the next call.
     */
    private var cachedHomepageUrl: String? = null

    private var initialPageId = 0

    // webview加载进度
    private var currentProgress = 0

    /**
     * Holds the last value passed to updateProgress, whichever branch it took, and is reported to
     * statisticReporter in onDestroy.
     */
    private var lastProgress = 0

    /**
     * Sent as the error code of the load statistic in onDestroy.
     */
    var pageId = 0

    private var rootView: View? = null

    private var topBarView: FrameLayout? = null
    internal var titleView: AppCompatTextView? = null
    private var backButton: AppCompatImageView? = null

    internal var webViewContainer: FrameLayout? = null
    private var progressBarView: View? = null
    private var progressAnimator: ValueAnimator? = null
    private var screenWidth = 0

    /**
     * Load state read by observeStatus: 1 shows content, 2 shows loading, and 3 or 4 show the
     * error view with retry. Any other value changes nothing.
     */
    internal val progressState: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Shared in lifecycleScope with replay 1 and SharingStarted.Lazily, so the upstream starts
     * with the first collector and a later collector still gets the latest state.
     */
    private val progressFlow: SharedFlow<Int> = progressState.shareIn(
        lifecycleScope,
        SharingStarted.Lazily,
        1
    )

    private val progressHandler = ProgressTimeoutHandler(this)

    internal var maxProgress = 1000000

    private val initialPageIdCopy = initialPageId

    /**
     * Called when the user clicks the back button or system back gesture.
     */
    abstract fun onBackPressedAction()

    abstract fun onRetry()

    abstract fun getCurrentUrl(): String?

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressedAction()
        }
    }

    /**
     * Does nothing in multi-window mode on API 24 and above. FLAG_FULLSCREEN is set only when
     * fullscreen is requested and the user preference is not already fullscreen. Every other case,
     * including a request made while the preference is on, sets FLAG_FORCE_NOT_FULLSCREEN.
     */
    private fun setFullscreen(isFullscreen: Boolean) {
        val activity = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
            MLog.i(TAG, "[hideStatusBar] activity in MultiWindowMode")
            return
        }
        if (isFullscreen && !TvPreferences.getInstance().isFullScreen()) {
            // full screen
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
        }
    }

    /**
     * Used for top bar mode 2, which hides the back button, the bar and the title, and requests
     * fullscreen only if the status bar was marked hidden.
     */
    private fun hideTopBar() {
        backButton?.visibility = View.GONE
        topBarView?.visibility = View.GONE
        titleView?.visibility = View.GONE
        if (statusBarHidden) {
            setFullscreen(true)
        }
    }

    /**
     * Collects on the view lifecycle scope, so collection ends when the view is destroyed and
     * starts again on the next onViewCreated.
     */
    private fun observeStatus() {
        viewLifecycleOwner.lifecycleScope.launch {
            progressFlow
                .collect { progress ->
                    if (progress == 1) {
                        showContentView(true)
                    } else if (progress == 2) {
                        showLoading()
                    } else if (progress == 3) {
                        showError {
                            onRetry()
                        }
                    } else if (progress == 4) {
                        showError {
                            onRetry()
                        }
                    }
                }
        }
    }

    /**
     * Runs on each animation frame. When unusedFlag is set, the bar stays hidden whatever the
     * value. Values of 10 or less leave the bar untouched. Above 10, the range 10..100 maps
     * linearly onto 0..screenWidth; for example, 55 on a 1080 px screen gives 45*1080/90 = 540 px.
     * At exactly 100 the bar hides and the animator is cancelled.
     */
    private fun onProgressAnimationUpdate(valueAnimator: ValueAnimator) {
        if (getWebViewConfig()?.unusedFlag == true) {
            progressBarView?.visibility = View.GONE
            return
        }
        val value = valueAnimator.animatedValue as Int
        if (value == 100) {
            progressBarView?.visibility = View.GONE
            valueAnimator.cancel()
        } else if (value > 10) {
            progressBarView?.visibility = View.VISIBLE
            val width = (value - 10) * screenWidth / 90
            progressBarView?.layoutParams?.width = width
        }
    }

    private fun onBackButtonClick(view: View) {
        MLog.i(TAG, "[onBackPressed] ")
        onBackPressedAction()
    }

    /**
     * Returns the trimmed `_button` query parameter of the URL, e.g. "?_button=%202" gives "2". It
     * returns an empty string for an empty, unparsable or opaque URL, or when the parameter is
     * absent.
     */
    private fun getBackButtonText(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        var uri: Uri? = null
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {
            MLog.e(TAG, "[parseUrlBackImg] +$url e:$e")
        }
        if (uri == null) {
            return ""
        }
        val topbarParam = if (uri.isHierarchical) uri.getQueryParameter("_button") else ""
        val result = topbarParam?.trim { it <= ' ' } ?: ""
        if (TextUtils.isEmpty(result)) return ""
        return result
    }

    /**
     * Missing config or a missing id counts as 0, so an exposure is submitted only for a positive
     * id.
     */
    private fun reportExposure() {
        val exposureId = config?.exposureId ?: 0L
        if (exposureId > 0) {
            ExposureStatistics.obtainById(exposureId).submit()
        }
    }

    /**
     * The URL is read on the calling thread, and only the broadcast itself is sent from the
     * background job, using the captured activity.
     */
    private fun sendVisibilityBroadcast(visible: Boolean) {
        val activity: Activity? = activity
        if (activity == null) {
            return
        }
        val url = getCurrentUrl()
        JobDispatcher.doOnBackground {
            val intent = Intent("INTENT_FILTER_VISIBILITY_CHANGED")
            intent.putExtra("INTENT_KEY_VISIBLE", visible)
            intent.putExtra("INTENT_KEY_VISIBLE_URL", url)
            activity.sendBroadcast(intent)
        }
    }

    /**
     * Same as the first broadcast on its own action, plus INTENT_KEY_IS_HIPPY false. onPause and
     * onResume each send both.
     */
    private fun sendVisibilityBroadcastV2(visible: Boolean) {
        val activity: Activity? = activity
        if (activity == null) {
            return
        }
        val url = getCurrentUrl()
        JobDispatcher.doOnBackground {
            val intentV2 = Intent("INTENT_FILTER_VISIBILITY_CHANGED_V2")
            intentV2.putExtra("INTENT_KEY_VISIBLE", visible)
            intentV2.putExtra("INTENT_KEY_VISIBLE_URL", url)
            intentV2.putExtra("INTENT_KEY_IS_HIPPY", false)
            activity.sendBroadcast(intentV2)
        }

    }

    /**
     * Only showBackButton and isClose are read here. isClose true sets the backward icon and false
     * sets the close icon.
     */
    private fun updateBackButton(showBackButton: Boolean, isClose: Boolean, flagClose: Int, mode: Int) {
        if (isClose) {
            backButton?.setImageResource(R.drawable.icon_h5_backward)
        } else {
            backButton?.setImageResource(R.drawable.icon_close)
        }
        backButton?.visibility = if (showBackButton) View.VISIBLE else View.GONE
    }

    /**
     * Called on the loading and error paths so the user can still leave the page. A transparent
     * background is swapped for the main background color only when withTransparent is true.
     */
    private fun showBackButton(withTransparent: Boolean) {
        backButton?.visibility = View.VISIBLE
        backButton?.setOnClickListener { view: View -> this.onBackButtonClickInner(view) }
        if (withTransparent && getConfig()?.transparentBackground == true) {
            rootView?.setBackgroundResource(R.color.main_background_color)
        }
    }

    private fun onBackButtonClickInner(view: View) {
        onBackPressedAction()
    }

    private fun onRetryClick(view: View) {
        onRetry()
    }

    private fun containsHttpScheme(data: String): Boolean {
        if (TextUtils.isEmpty(data)) {
            return false
        }
        val newData = try {
            URLDecoder.decode(data, "UTF-8")
        } catch (throwable: Exception) {
            MLog.e(TAG, "[urlContainMoreHttps]$throwable")
            data
        }
        var segmentData = newData.lowercase(Locale.getDefault())
        if (URLUtils.isHttps(data)) {
            segmentData = segmentData.substring(8)
        } else if (URLUtils.isHttp(data)) {
            segmentData = segmentData.substring(7)
        }
        return segmentData.contains("http://") || segmentData.contains("https://")
    }

    /**
     * The config's runtime type follows the subclass, which is what lets getWebViewConfig's type
     * check succeed for web view fragments.
     */
    private fun initConfig() {
        config = if (this is BaseWebViewFragment<*>) {
            WebViewConfig()
        } else {
            WebShellConfig()
        }
    }

    /**
     * Leaves out Glide's request-manager fragments, whose classes live in that package, so they do
     * not count as pages when deciding whether to close the activity.
     */
    private fun countNonGlideFragments(fragmentManager: FragmentManager): Int {
        return fragmentManager.fragments.filter { fragment ->
            !fragment::class.java.name.startsWith("com.bumptech.glide.manager")
        }.size
    }

    /**
     * Returns 0 when there is no activity or no display metrics, and then every progress bar width
     * works out to 0.
     */
    private fun getScreenWidth(activity: Activity?): Int {
        var screenWidth = 0
        if (activity != null) {
            val dm = activity.resources.displayMetrics
            if (dm != null) {
                screenWidth = dm.widthPixels
            }
        }
        return screenWidth
    }

    fun getTitleView(): AppCompatTextView? {
        return titleView
    }

    fun getProgressState(): MutableStateFlow<Int> {
        return progressState
    }

    fun getWebViewContainer(): FrameLayout? {
        return webViewContainer
    }

    /**
     * Returns an empty string when there is no config or no URL in it, so the callers' isEmpty
     * checks cover both cases.
     */
    open fun getHomeUrl(): String {
        val config = getConfig() ?: return ""

        val url = config.url ?: ""
        return url
    }

    fun getProgressFlow(): SharedFlow<Int> = progressFlow

    open fun getConfig(): WebShellConfig? {
        if (config == null) {
            initConfig()
        }
        return config
    }

    /**
     * Logs an error and returns null when the config is a plain WebShellConfig, which happens when
     * this is not a BaseWebViewFragment.
     */
    open fun getWebViewConfig(): WebViewConfig? {
        if (config == null) {
            initConfig()
        }
        return if (config is WebViewConfig) {
            config as WebViewConfig?
        } else {
            MLog.e(TAG, "[getWebViewConfig] not WebViewConfig instance, return null.")
            null
        }
    }

    /**
     * The config flags are checked in order: white, then transparent, then the `_wbbc` hex value
     * from the home URL with a leading '#', so _wbbc=FF0000 becomes #FF0000. An unparsable colour
     * is logged and leaves the background unchanged. With no `_wbbc` value, the main background
     * color is used.
     */
    open fun initBackgroundColor() {
        // 设置默认颜色
        if (getConfig() == null) return
        if (getConfig()?.setBackgroundWhite == true) {
            rootView?.setBackgroundResource(R.color.white_default)
        } else if (getConfig()?.transparentBackground == true) {
            rootView?.setBackgroundResource(R.color.transparent)
        } else {
            val color = getUrlParameter(getHomeUrl(), "_wbbc")
            if (!TextUtils.isEmpty(color) && rootView != null) {
                try {
                    rootView?.setBackgroundColor(Color.parseColor("#$color"))
                } catch (throwable: Throwable) {
                    MLog.e(TAG, "[initBackgroundColor] ", throwable)
                }
            } else {
                rootView?.setBackgroundResource(R.color.main_background_color)
            }
        }
    }

    /**
     * Both branches go through the lazy getters, so a config exists before readFromBundle.
     * onCreate calls this with the arguments, or with an empty bundle when there are none.
     */
    open fun loadConfig(bundle: Bundle?) {
        if (this is BaseWebViewFragment<*>) {
            config = getWebViewConfig()
        } else {
            config = getConfig()
        }
        config?.readFromBundle(bundle)
    }

    //设置顶部tar
    fun updateTopBar() {
        // The first matching config flag picks the mode: showTopBar false gives 2,
        // transparentTopBar 1, topBackgroundType "1" gives 5, showTitle 6, topBarScrollHide 3 and
        // topBarScrollShrink 4. With none of these, parseTopbarMode reads the mode from the home
        // URL. Without a config the mode is 0.
        val topbarMode: Int
        topbarMode = if (getConfig() != null) {
            //优先用配置的showTopBar，不然以url为准
            if (!getConfig()!!.showTopBar) {
                2
            } else if (getConfig()!!.transparentTopBar) {
                1
            } else if ("1" == getConfig()!!.topBackgroundType) {
                5
            } else if (getConfig()!!.showTitle) {
                6
            } else if (getConfig()!!.topBarScrollHide) {
                3
            } else if (getConfig()!!.topBarScrollShrink) {
                4
            } else {
                parseTopbarMode(getHomeUrl())
            }
        } else {
            0
        }

        //更新back button 相关状态
        var buttonMode: String
        // A button type from the config wins over the URL's `_button` value. "0" and "3" show the
        // backward icon, "2" shows the close icon, and "1" hides the button. A non-empty value
        // other than these leaves the button as it is. With no value at all, the config flags
        // showBackImage, useTextBack and showTopBar decide.
        if (getConfig() != null) {
            buttonMode = getConfig()?.topBtnsButtonType ?: ""
            if (TextUtils.isEmpty(buttonMode)) buttonMode = getBackButtonText(getHomeUrl())

            if (!TextUtils.isEmpty(buttonMode)) {
                if ("3" == buttonMode) {
                    updateBackButton(true, true, 2, 2)
                } else if ("2" == buttonMode) {
                    updateBackButton(true, false, 1, 2)
                } else if ("1" == buttonMode) {
                    updateBackButton(false, false, 1, 2)
                } else if ("0" == buttonMode) {
                    updateBackButton(true, true, 1, 2)
                }
            } else {
                if (getConfig()?.showBackImage == true) {
                    updateBackButton(true, false, 1, 2)
                } else if (getConfig()?.useTextBack == true) {
                    updateBackButton(false, true, 1, 2)
                } else if (getConfig()?.showTopBar == true) {
                    updateBackButton(true, true, 1, 2)
                } else {
                    updateBackButton(false, true, 1, 2)
                }
            }
        } else {
            updateBackButton(true, true, 1, 2)
        }

        // Modes 0, 3, 4 and -1 match no branch, so the bar and title keep whatever visibility the
        // layout or earlier calls gave them.
        when (topbarMode) {
            6 -> {
                topBarView?.visibility = View.VISIBLE
                titleView?.visibility = View.VISIBLE
            }

            2 -> {
                hideTopBar()
            }

            1 -> {
                topBarView?.visibility = View.GONE
                titleView?.visibility = View.GONE
            }

            5 -> {
                topBarView?.visibility = View.VISIBLE
                titleView?.visibility = View.GONE
            }
        }
    }

    /**
     * Derives the mode from the `_hidehd` and `_scrollhide` query parameters. An empty or
     * unparsable URL gives -1. An empty `_hidehd` gives 4 if `_scrollhide` is "1", else -1.
     * `_hidehd`=1 gives 3 with `_scrollhide`=1, else 1. `_hidehd`=2 gives 2. Any other `_hidehd`
     * gives 4 with `_scrollhide`=1, else 0.
     */
    open fun parseTopbarMode(homeUrl: String): Int {
        // 默认是正常模式 也就是0
        var topBarMode = 0
        if (TextUtils.isEmpty(homeUrl)) return -1
        var uri: Uri? = null
        try {
            uri = Uri.parse(homeUrl)
        } catch (e: Exception) {
            MLog.e(TAG, "[parseTopbarParam] +$homeUrl e:$e")
        }
        if (uri == null) {
            return -1
        }

        val topbarParam = if (uri.isHierarchical) uri.getQueryParameter("_hidehd") else ""
        val topbarButton = if (uri.isHierarchical) uri.getQueryParameter("_scrollhide") else ""
        val topbarResult = topbarParam?.trim { it <= ' ' } ?: ""
        val buttonResult = topbarButton?.trim { it <= ' ' } ?: ""
        if (TextUtils.isEmpty(topbarResult)) {
            topBarMode = if ("1" == buttonResult) {
                4
            } else {
                -1
            }
        } else if ("1" == topbarResult) {
            topBarMode = if ("1" == buttonResult) {
                3
            } else {
                1
            }
        } else if ("2" == topbarResult) {
            topBarMode = 2
        } else {
            if ("1" == buttonResult) {
                topBarMode = 4
            }
        }
        return topBarMode
    }

    /**
     * Returns an empty string for empty input and for unparsable or opaque URIs. It returns null
     * when a hierarchical URI lacks the parameter, so callers check with TextUtils.isEmpty.
     */
    open fun getUrlParameter(homeUrl: String, parameter: String?): String? {
        if (TextUtils.isEmpty(homeUrl) || TextUtils.isEmpty(parameter)) {
            return ""
        }
        var uri: Uri? = null
        try {
            uri = Uri.parse(homeUrl)
        } catch (e: Exception) {
            MLog.e(TAG, "[parseUrlParameter] +$homeUrl e:$e")
        }

        if (uri == null) {
            return ""
        }
        val result = if (uri.isHierarchical) {
            uri.getQueryParameter(parameter!!)
        } else ""
        return result
    }

    //login bll
    fun unregisterLoginListener() {
        LoginCallbackHolder.removeUserListener(this)
    }

    fun registerLoginListener() {
        LoginCallbackHolder.addUserListener(this)
    }

    fun setMaxProgress(max: Int) {
        maxProgress = max
    }

    fun setStatusBarHidden(hidden: Boolean) {
        statusBarHidden = hidden
    }

    open fun finishPage(pageType: Int) {
        finishPageInner(pageType, false)
    }

    /**
     * pageType and isMenuBack are not read. A WebViewActivity host is finished outright, and any
     * other host goes through tryPopBackFragmentOrClose.
     */
    open fun finishPageInner(pageType: Int, isMenuBack: Boolean) {
        if (activity == null) {
            return
        }
        if (activity is WebViewActivity) {
            activity?.finish()
        } else {
            tryPopBackFragmentOrClose()
        }
    }

    override fun getPageType(): Int = 0

    /**
     * Close the page: finish the activity when this is the only remaining fragment,
     * otherwise navigate up.
     */
    open fun tryPopBackFragmentOrClose(): Boolean {
        MLog.d(TAG, "sr-->tryPopBackFragmentOrCloseActivity")
        val act = this.activity
        if (act != null) {
            val fragmentManager = act.supportFragmentManager
            val activeFragments = fragmentManager.fragments
            if (activeFragments.contains(this)) {
                // With only one non-Glide fragment left, this page is the last one, so the
                // activity finishes instead of navigating up. It returns true even when there is
                // no activity.
                if (countNonGlideFragments(fragmentManager) <= 1) {
                    activity?.finish()
                } else {
                    NavControllerProxy.navigateUp()
                }
            } else {
                NavControllerProxy.navigateUp()
            }
        }
        return true
    }

    /**
     * Animates only forward progress above 10, and only once the animator exists. For example,
     * current 30 and new 70 animates 30 to 70 over 500 ms and arms the timeout. Any other call (10
     * or less, not above the current value, 100 straight from 10 or less, or before onViewCreated)
     * resets currentProgress to 0 and starts nothing.
     */
    open fun updateProgress(progress: Int) {
        MLog.i(TAG, "webview updateProgress: $progress")
        // Every call drops the pending timeout. It is armed again only when a step animates, so it
        // fires 15 s after the last animated step with no further updates.
        progressHandler.removeMessages(0)
        val originProgress = currentProgress
        val animator = progressAnimator
        if (progress <= 10
            || originProgress >= progress
            || originProgress <= 10 && progress == 100
            || animator == null
        ) {
            currentProgress = 0
        } else {
            // Cancelling first stops a running animation before its range is replaced. When the
            // timeout later calls updateProgress(100), the bar animates to 100 and hides itself.
            animator.cancel()
            animator.setIntValues(currentProgress, progress)
            animator.start()
            MLog.d(TAG, "[updateProgress] start: $currentProgress $progress")
            currentProgress = progress
            // 更新进度超时，需要 Gone
            progressHandler.sendEmptyMessageDelayed(0, (15 * 1000).toLong())
        }
        lastProgress = progress
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_base_webview
    }

    /**
     * Showing content reapplies the configured background and top bar, which the loading or error
     * path may have changed. Hiding it shows the state view with the back button forced visible.
     */
    override fun showContentView(show: Boolean) {
        pageStateView?.visibility = if (!show) View.VISIBLE else View.GONE
        webViewContainer?.visibility = if (show) View.VISIBLE else View.GONE
        rootView?.setOnClickListener(null)
        if (show) {
            initBackgroundColor()
            updateTopBar()
        } else {
            showBackButton(true)
        }
    }

    /**
     * A tap on the loading view calls onRetry. Making the state view clickable keeps taps from
     * reaching the hidden web view container.
     */
    override fun showLoading(tips: String) {
        MLog.i(tag(), "showLoading")
        pageStateView?.visibility = View.VISIBLE
        webViewContainer?.visibility = View.GONE
        pageStateView?.showLoading(tips)?.setOnClickListener { view: View -> onRetryClick(view) }
        pageStateView?.isClickable = true
        showBackButton(false)
    }

    /**
     * The config must be loaded here, because onViewCreated reads it for the background, the top
     * bar and the progress bar. Tying the callback to this fragment's lifecycle removes it when
     * the fragment is destroyed.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        MLog.i(TAG, "[onCreate]")
        val args = arguments ?: Bundle()
        loadConfig(args)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        MLog.i(TAG, "[onPause]")
        backPressedCallback.isEnabled = false
        sendVisibilityBroadcast(false)
        sendVisibilityBroadcastV2(false)
    }

    override fun onResume() {
        super.onResume()
        MLog.i(TAG, "[onResume]")
        backPressedCallback.isEnabled = true
        sendVisibilityBroadcast(true)
        sendVisibilityBroadcastV2(true)
        reportExposure()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        progressBarView = view.findViewById(R.id.top_bar_progress)

        // A single reusable animator: updateProgress replaces its int range on each step, and each
        // run lasts 500 ms with a decelerating curve.
        progressAnimator = ValueAnimator().apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { valueAnimator -> onProgressAnimationUpdate(valueAnimator) }
            repeatCount = 0
            duration = 500
        }

        // Screen width is captured once and used for all later progress bar widths.
        screenWidth = getScreenWidth(activity)
        webViewContainer = rootView?.findViewById(R.id.webview_container)
        backButton = rootView?.findViewById(R.id.back)
        topBarView = rootView?.findViewById(R.id.topbar)
        titleView = rootView?.findViewById(R.id.title)

        // These run after the views are bound, because they write through the nullable view fields
        // and would otherwise change nothing.
        initBackgroundColor()
        updateTopBar()

        if (getWebViewConfig()?.unusedFlag == true) {
            // hide the progress
            progressBarView?.visibility = View.GONE
        }

        backButton?.setOnClickListener { v: View -> onBackButtonClick(v) }

        observeStatus()
    }

    /**
     * Pending timeouts and the animation are stopped first, so neither calls back into the
     * fragment after destruction. Then the last progress, with pageId as the error code, is
     * reported.
     */
    override fun onDestroy() {
        try {
            progressHandler.removeCallbacksAndMessages(null)
            progressAnimator?.run {
                cancel()
                removeAllUpdateListeners()
            }
        } catch (e: Exception) {
            MLog.e(TAG, "onDestroy exception.", e)
        }
        statisticReporter
            .markDestroyed()
            .setProgress(lastProgress)
            .setErrorCode(pageId.toLong())
            .report()
        super.onDestroy()
    }

    /**
     * Initialised at construction along with the other properties, even though it is declared
     * after onDestroy.
     */
    internal val statisticReporter = WebViewLoadStatisticReporter()

    fun getStatisticReporter(): WebViewLoadStatisticReporter = statisticReporter

    /**
     * Falls back to the base implementation before onViewCreated has stored the view.
     */
    override fun getRootView(): View {
        return rootView ?: super.getRootView()
    }

    open fun getDefaultHomepageUrl(): String? {
        if (!TextUtils.isEmpty(cachedHomepageUrl)) {
            return cachedHomepageUrl
        }
        val pageUrl = if (getConfig() != null && getConfig()?.url != null && getConfig()?.url?.length != 0) {
            getConfig()?.url
        } else {
            ""
        }
        var url = pageUrl ?: ""
        if (URLUtils.isHttps(url) || URLUtils.isHttp(url)) {
            val extArgsStack = UIArgs().apply { loadFromBundle(arguments) }.extArgs
            if (extArgsStack != null && extArgsStack.hasParams() && !containsHttpScheme(url)) {
                try {
                    val nativeExts = extArgsStack.toExtString()
                    val builder = Uri.parse(url).buildUpon()
                        .appendQueryParameter("nativeExts",
                            Base64.encodeToBase64String(nativeExts))
                    url = builder.toString()
                } catch (e: Throwable) {
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            MLog.d(TAG, "[getDefaultHomepageUrl] $url")
        }
        cachedHomepageUrl = url
        return url
    }
}
