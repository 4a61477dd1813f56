/*
 * Routes URLs to the in-app web pages or to other screens of this app. Every web launch goes
 * through the private start. It drops empty or VIP-blocked URLs, picks TranslucentWebViewActivity
 * when the options ask for a transparent page and WebViewActivity otherwise, and puts the options
 * plus the url into the intent. handleJumpUrl sends http and https to start, and sends other
 * schemes to an ACTION_VIEW intent limited to this app's package. When a result callback is given
 * and the caller is a FragmentActivity, a headless ResultFragment launches the page and delivers
 * its result once.
 */
package com.tencent.qqmusiccar.v3.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.activity.hybrid.TranslucentWebViewActivity
import com.tencent.qqmusiccar.v2.activity.hybrid.WebViewActivity
import com.tencent.qqmusiccar.v2.model.config.BannerInfo
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node

/**
 * 打开H5页面（WebViewActivity / TranslucentWebViewActivity）的入口
 */
object WebViewJump {

    private const val TAG = "WebViewJump"
    private const val RESULT_FRAGMENT_TAG = "WebViewJump.result"

    /**
     * URL prefixes of VIP pages that must not be opened; empty unless filled by configuration.
     */
    @JvmField
    val vipBlockedUrlPrefixes: MutableSet<String> = mutableSetOf()

    /**
     * Lets Java callers write WebViewJump.getInstance(); it returns the object itself.
     */
    @JvmStatic
    val instance: WebViewJump
        get() = this

    /**
     * Null or empty is never blocked. Matching is by raw string start: the prefix "p/vip" matches
     * both "p/vip/buy" and "p/vipx".
     */
    @JvmStatic
    fun isVipBlockedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return vipBlockedUrlPrefixes.any { url.startsWith(it) }
    }

    /** 普通页面，显示顶栏 */
    @JvmStatic
    fun jumpToUrl(activity: Activity?, url: String?) {
        openTitledUrl(activity, url, null)
    }

    @JvmStatic
    fun openTitledUrl(activity: Activity?, url: String?, title: String?) {
        // requestCode 0 is not above 0, so with a plain Activity start uses startActivity and no
        // result comes back.
        startWebActivity(activity, url, 0, Bundle().apply {
            putBoolean("showTopBar", true)
            putBoolean("showTitle", true)
            if (title != null) putString("title", title)
        })
    }

    @JvmStatic
    fun openUrl(activity: Activity?, url: String?, title: String?) {
        openTitledUrl(activity, url, title)
    }

    @JvmStatic
    fun openWebFragmentWithDefaults(activity: Activity?, url: String?, title: String?) {
        openTitledUrl(activity, url, title)
    }

    @JvmStatic
    fun openWebFragmentWithExposure(context: Context?, url: String?) {
        // Takes a Context, so a non-Activity context gets FLAG_ACTIVITY_NEW_TASK inside start.
        start(context, url, 0, Bundle().apply {
            putBoolean("showTopBar", true)
            putBoolean("showTitle", true)
        }, null)
    }

    /** 全屏透明页面（如会员购买半屏页） */
    @JvmStatic
    fun openTransparentWebView(activity: Activity?, url: String?) {
        // IS_WEBVIEW_FULLSCREEN_AND_TRANSPARENT or KEY_TRANSPARENT_BACKGROUND alone would make
        // start choose TranslucentWebViewActivity and skip the transition animation.
        startWebActivity(activity, url, 0, Bundle().apply {
            putBoolean("IS_WEBVIEW_FULLSCREEN_AND_TRANSPARENT", true)
            putBoolean("showTopBar", false)
            putBoolean("KEY_TRANSPARENT_BACKGROUND", true)
            putBoolean("KEY_NEED_FULL_SCREEN", true)
            putBoolean("key_enable_js_bridge", true)
        })
    }

    @JvmStatic
    fun jumpToBanner(context: Context?, banner: BannerInfo) {
        handleJumpUrl(context, banner.jumpUrl)
    }

    fun jumpToNode(context: Context?, node: HomeV3Node?) {
        // A null node gives a null url, which handleJumpUrl logs and drops.
        handleJumpUrl(context, node?.getJumpUrl())
    }

    /**
     * http(s)地址在WebView中打开，其余scheme交给本应用内声明的页面处理
     */
    @JvmStatic
    @JvmOverloads
    fun handleJumpUrl(context: Context?, url: String?, extArgs: ExtArgsStack? = null) {
        if (url.isNullOrEmpty()) {
            MLog.w(TAG, "[handleJumpUrl] empty url")
            return
        }
        // A null context is dropped without a log, and only after the empty-url check.
        val ctx = context ?: return
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            MLog.e(TAG, "[handleJumpUrl] bad url: $url", e)
            return
        }
        // The scheme is lowercased, so "HTTPS:" also opens in the web view. A URL with no scheme
        // gives null and takes the intent path.
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            // Web URLs get showTopBar and, optionally, ext_args. start still applies the VIP
            // block.
            start(ctx, url, 0, Bundle().apply {
                putBoolean("showTopBar", true)
                if (extArgs != null) putParcelable("ext_args", extArgs)
            }, null)
            return
        }
        // setPackage keeps the intent inside this app. A scheme that none of the app's activities
        // handles throws ActivityNotFoundException, which is logged below.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(ctx.packageName)
        if (extArgs != null) intent.putExtra("ext_args", extArgs)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            MLog.e(TAG, "[handleJumpUrl] no page for $url", e)
        }
    }

    @JvmStatic
    fun startWebActivity(activity: Activity?, url: String?, requestCode: Int, options: Bundle?) {
        start(activity, url, requestCode, options, null)
    }

    @JvmStatic
    fun goActivityWithDefaults(activity: Activity?, url: String?, requestCode: Int, options: Bundle?) {
        start(activity, url, requestCode, options, null)
    }

    /**
     * @param onResult called when the page returns: (resultCode == RESULT_OK, result data).
     * Only delivered when [activity] is a FragmentActivity.
     */
    @JvmStatic
    fun goActivity(
        activity: Activity?,
        url: String?,
        requestCode: Int,
        options: Bundle?,
        onResult: (Boolean, Intent?) -> Unit
    ) {
        // With a non-FragmentActivity the callback is dropped, and requestCode decides as in
        // startWebActivity.
        start(activity, url, requestCode, options, onResult)
    }

    private fun start(
        context: Context?,
        url: String?,
        requestCode: Int,
        options: Bundle?,
        onResult: ((Boolean, Intent?) -> Unit)?
    ) {
        if (url.isNullOrEmpty()) {
            MLog.w(TAG, "[start] empty url")
            return
        }
        if (isVipBlockedUrl(url)) {
            MLog.w(TAG, "[start] vip block: $url")
            return
        }
        val ctx = context ?: return
        // True if either flag is set. A null bundle always gives WebViewActivity.
        val transparent = options != null &&
                (options.getBoolean("IS_WEBVIEW_FULLSCREEN_AND_TRANSPARENT", false) ||
                        options.getBoolean("KEY_TRANSPARENT_BACKGROUND", false))
        val target = if (transparent) TranslucentWebViewActivity::class.java else WebViewActivity::class.java
        val intent = Intent(ctx, target)
        if (options != null) intent.putExtras(options)
        // The url is put after the options, so a "url" key inside the options is overwritten.
        intent.putExtra("url", url)
        MLog.i(TAG, "[start] ${target.simpleName} url: $url")
        try {
            // This path ignores whether requestCode is positive; the fragment launches for a
            // result with whatever code it gets, 0 included.
            if (ctx is FragmentActivity && onResult != null) {
                val fm = ctx.supportFragmentManager
                val fragment = ResultFragment()
                fragment.pending = intent
                fragment.requestCode = requestCode
                fragment.onResult = onResult
                // commitNow runs the add at once instead of queueing it, so a transaction failure
                // surfaces inside this try.
                fm.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitNowAllowingStateLoss()
            } else if (ctx is Activity) {
                if (requestCode > 0) ctx.startActivityForResult(intent, requestCode)
                else ctx.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
            // Runs after the launch and removes the transition animation for transparent pages.
            // Non-Activity contexts skip it.
            if (transparent && ctx is Activity) ctx.overridePendingTransition(0, 0)
        } catch (e: Exception) {
            // Any failure is only logged, and the result callback never fires.
            MLog.e(TAG, "[start] failed: $url", e)
        }
    }

    /**
     * Headless fragment that starts the page and hands its result to the caller.
     */
    class ResultFragment : Fragment() {
        /**
         * These fields are set before the add and are not saved with the fragment, so a recreated
         * fragment sees null, 0 and null.
         */
        internal var pending: Intent? = null
        internal var requestCode: Int = 0
        internal var onResult: ((Boolean, Intent?) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val intent = pending
            if (intent == null) {
                // Recreated without a pending request: nothing to deliver.
                removeSelf()
                return
            }
            // Cleared so that this fragment launches the page only once.
            pending = null
            @Suppress("DEPRECATION")
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            // Results for other request codes leave the callback pending.
            if (requestCode != this.requestCode) return
            // The callback is taken and cleared, and removal is requested before the call, so it
            // runs at most once.
            val callback = onResult
            onResult = null
            removeSelf()
            // RESULT_OK maps to true, and cancel or any other code maps to false; the data is
            // passed through as received.
            callback?.invoke(resultCode == Activity.RESULT_OK, data)
        }

        private fun removeSelf() {
            // Allowing state loss lets the removal go through even after the activity has saved
            // its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
