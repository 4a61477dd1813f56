package com.tencent.qqmusicpad.hybrid.pool

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.mobileqq.CustomWebView
import log.Logger

/**
 * The pad's web views: a page takes one made ahead (on the application's context) when there is a
 * reusable one of its tag, else a new one; a used web view is destroyed when given back.
 */
object WebViewPool {
    private val idle = HashMap<String, PooledWebView>()
    private val inUse = HashMap<View, PooledWebView>()

    /** A web view for a page of [context]; with [preload], one made ahead and kept for a later page of [tag]. */
    @Synchronized
    fun acquire(context: Context, preload: Boolean, tag: String?): View? {
        val key = tag.orEmpty()
        if (preload) {
            if (!idle.containsKey(key)) {
                idle[key] = PooledWebView(CustomWebView(MutableContextWrapper(UtilContext.getApp())))
            }
            return idle[key]?.webView
        }
        val cached = idle.remove(key)
        val pooled = if (cached != null && cached.isReusable()) {
            cached
        } else {
            cached?.release()
            PooledWebView(CustomWebView(MutableContextWrapper(context)))
        }
        pooled.attach(context)
        inUse[pooled.webView] = pooled
        Logger.i("WebViewPool", "[acquire] tag: $key")
        return pooled.webView
    }

    /** Gives back a page's web view, which is destroyed. */
    @Synchronized
    fun release(view: View) {
        val pooled = inUse.remove(view) ?: return
        pooled.release()
    }
}
