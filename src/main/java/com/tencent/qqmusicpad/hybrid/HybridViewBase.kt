package com.tencent.qqmusicpad.hybrid

import android.view.View
import com.tencent.qqmusicpad.mobileqq.CustomWebView

/**
 * What shows a hybrid view's page (a web page or a Hippy page): it makes its view, hears the view's
 * lifecycle and loads addresses; the hybrid view adds the impl's view to itself.
 */
abstract class HybridViewBase(val hybridView: HybridView) {

    /** When this impl was made, which the page's stage timing counts from. */
    val createTime: Long = System.currentTimeMillis()

    @Volatile
    private var destroyed = false

    fun isDestroyed(): Boolean = destroyed

    /** The page's view, once made: a web page's web view by default. */
    open fun getView(): View? = getCustomWebView()

    open fun getCustomWebView(): CustomWebView? = null

    open fun onAttach() {}

    open fun onCreateView() {}

    open fun onDestroyView() {}

    /** Destroying the impl destroys its view too. */
    open fun onDestroy() {
        destroyed = true
        onDestroyView()
    }

    open fun onViewStart() {}

    open fun onViewResume() {}

    open fun onViewPause() {}

    open fun onViewStop() {}

    abstract fun loadUrl(url: String)
}
