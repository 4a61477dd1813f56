/*
 * Hosts one X5WebViewFragment in R.id.activity_base_web_container and passes the launching
 * Intent's extras to it as arguments. onCreate inflates the layout, applies landscape padding when
 * translucent bars are on, then calls addFragment, and viewport size changes reapply that padding.
 * Each override first tests one bit of SwordSwitches.switches2 and, when it is set and SwordProxy
 * reports the call supported, skips its own body or returns the proxy's result.
 */
package com.tencent.qqmusiccar.v2.activity.hybrid

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.BaseActivity
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.ext.setLandscapePadding
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.X5WebViewFragment

/**
 * 使用X5 WebView的Activity
 * 只作为Fragment的容器使用不做多的操作
 * Fragment：[X5WebViewFragment]
 * @see X5WebViewFragment
 */
open class WebViewActivity : BaseActivity() {


    /**
     * Fragment container, lateinit, so it can only be read after onCreate has set the content view
     * and looked it up.
     */
    private lateinit var mRootView: FrameLayout

    /**
     * 沉浸式使用FeatureUtils.isTranslucentBars
     */
    private fun refreshImmersivePadding() {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() shr 2 and 0x1 > 0 && SwordProxy.proxyOneArg(null,
                this,
                17595
            ).isSupported
        ) {
            return
        }
        // Padding is applied only while FeatureUtils.isTranslucentBars is on, and nothing here
        // clears padding set by an earlier call.
        if (FeatureUtils.isTranslucentBars) {
            findViewById<View>(android.R.id.content)?.let { v ->
                v.setLandscapePadding(null)
            }
        }
    }

    /**
     * 根据Intent的内容初始化X5WebViewFragment
     * @param intent 其extras作为Fragment的参数
     * @see X5WebViewFragment
     */
    fun addFragment(intent: Intent?) {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                intent,
                this,
                17593
            ).isSupported
        ) {
            return
        }
        MLog.i(TAG, "url: ${intent?.getStringExtra("url")}")
        try {
            // A fragment already registered under TAG, such as one the fragment manager restored
            // after recreation, is kept so a second WebView fragment is not stacked. A failed
            // lookup is only logged and falls through to adding a new one.
            val fragment = supportFragmentManager.findFragmentByTag(TAG)
            if (fragment != null && fragment is X5WebViewFragment) {
                MLog.i(TAG, "[addFragment] find fragment: $fragment.")
                return
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[addFragment] exception.", e)
        }
        try {
            val fragment = X5WebViewFragment().apply {

                // A null intent, or one with no extras, yields an empty Bundle, so the fragment
                // always receives non-null arguments.
                arguments = intent?.extras ?: Bundle()
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_base_web_container, fragment, TAG)
                .commit()
        } catch (e: Exception) {
            // If the transaction cannot be built or committed, the activity closes rather than
            // leaving an empty container on screen.
            MLog.e(TAG, "addFragment exception.", e)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[798].toInt() shr 7 and 0x1 > 0 && SwordProxy.proxyOneArg(
                savedInstanceState,
                this,
                17592
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        // Called after setContentView so android.R.id.content already holds the inflated layout.
        refreshImmersivePadding()
        mRootView = findViewById(R.id.activity_base_web_container)
        addFragment(intent)
    }

    /**
     * 该Activity是否使用系统资源，默认使用
     */
    override fun useSystemResource(): Boolean {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[798].toInt() shr 6 and 0x1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17591)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // A null intent and a missing extra both fall back to true.
        return intent?.getBooleanExtra("KEY_SYSTEM_RESOURCE", true) ?: true
    }

    /**
     * 视口尺寸变化时调整Padding
     */
    override fun viewportSizeChange(it: ViewportSize) {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() shr 1 and 0x1 > 0 && SwordProxy.proxyOneArg(it,
                this,
                17594
            ).isSupported
        ) {
            return
        }
        refreshImmersivePadding()
    }

    override fun autoFitViewport() {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() shr 3 and 0x1 > 0 && SwordProxy.proxyOneArg(null,
                this,
                17596
            ).isSupported
        ) {
            return
        }
    }

    companion object {
        private const val TAG = "WebViewActivity"
    }
}
