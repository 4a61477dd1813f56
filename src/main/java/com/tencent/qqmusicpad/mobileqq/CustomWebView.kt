package com.tencent.qqmusicpad.mobileqq

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.tencent.smtt.sdk.WebView
import so.HybridContainer

/**
 * The pad's web view (an X5 one): it tells a listener how far its page scrolls, hides the soft
 * keyboard on request, and can put off its destruction to the next turn of the main thread.
 */
open class CustomWebView(context: Context) : WebView(context), HybridContainer {

    /** Hears the page's scroll position change. */
    fun interface OnCustomScrollChangeListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var delayDestroy = false

    private var scrollChangeListener: OnCustomScrollChangeListener? = null

    init {
        view.setOnScrollChangeListener { _, x, y, oldX, oldY ->
            scrollChangeListener?.onScrollChanged(x, y, oldX, oldY)
        }
    }

    fun setOnCustomScrollChangeListener(listener: OnCustomScrollChangeListener?) {
        scrollChangeListener = listener
    }

    /** When set, [destroy] waits for the next turn of the main thread. */
    fun setDelayDestroy(delay: Boolean) {
        delayDestroy = delay
    }

    override fun destroy() {
        if (delayDestroy) {
            post { super.destroy() }
        } else {
            super.destroy()
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun getUrl(): String = super.getUrl() ?: ""

    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }
}
