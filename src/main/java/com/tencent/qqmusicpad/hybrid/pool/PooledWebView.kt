/*
 * Wraps one X5 WebView so a pool can hand it out, lend it to a screen and later destroy it,
 * tracking whether it is attached or destroyed in two volatile flags. attach() and release() both
 * route through updateContext, which uses reflection to point the WebView and its inner objects at
 * a new Context: the caller's Context on attach, the application Context on release. isReusable()
 * only accepts an X5 view that has never been attached, is not destroyed and has no parent.
 * Reflection failures are logged and swallowed, so a failed swap leaves the old Context in place.
 */
package com.tencent.qqmusicpad.hybrid.pool

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.Field
import log.Logger

internal class PooledWebView(val webView: WebView) {

    /**
     * Volatile so a flag written on one thread is visible to isReusable checks made on another.
     */
    @Volatile
    private var isDestroyed: Boolean = false

    @Volatile
    private var isAttached: Boolean = false

    /**
     * Evaluated once, on first use by isReusable or updateContext, then cached for the life of
     * this wrapper.
     */
    private val isX5WebView: Boolean by lazy {
        X5WebViewUtil.isX5(webView)
    }

    /**
     * 给 WebView 设置真实的 Context
     */
    fun attach(context: Context) {
        // attach is one-shot: nothing here resets isAttached, so a second call with a different
        // Context is ignored.
        if (isAttached) {
            Logger.d("PooledWebView", "[attach] isAttached == true, skip. ")
            return
        }

        isAttached = true
        updateContext(context)
    }

    /**
     * 给 WebView 替换成 ApplicationContext 并调用真实的销毁 WebView 方法
     */
    fun release() {
        // Set first, so isReusable reports false from here on even if the Context swap below
        // fails.
        isDestroyed = true
        updateContext(context = UtilContext.getApp())
        webView.destroy()
    }

    fun isReusable(): Boolean {
        Logger.i("WebViewInstancePool", "isX5WebView: $isX5WebView")
        // An X5 view that was attached once stays non-reusable after detaching, because isAttached
        // stays true.
        return isX5WebView && !isAttached && !isDestroyed && webView.parent == null
    }

    /**
     * Unlike release, this leaves both flags and the Context untouched.
     */
    fun destroy() {
        webView.destroy()
    }

    private fun updateContext(context: Context) {
        // For a non-X5 view attach only sets the flag and no Context is replaced.
        if (!isX5WebView) {
            Logger.d("PooledWebView", "[updateContext] non-X5 WebView. Skip. ")
            return
        }

        try {
            // mContext is the platform View field; View has no public setter for it.
            val contextField = View::class.java.getDeclaredField("mContext")
            contextField.isAccessible = true

            contextField.set(webView, context)

            // With no child, getChildAt gives null and the call throws, which the outer catch
            // logs.
            val classOfInnerView = webView.getChildAt(0).javaClass

            val classFields = classOfInnerView.declaredFields
            // Takes the first field whose type is the inner class's enclosing class, i.e. a
            // reference back to an outer instance; with no such field it returns after only the
            // View Context was changed.
            val backReferenceField = classFields
                .asSequence()
                .filter {
                    it.type == classOfInnerView.enclosingClass
                }
                .firstOrNull()
                ?: return

            backReferenceField.isAccessible = true
            val parentObj = backReferenceField.get(webView.view) ?: return

            // Kept in its own try so a failure here still lets the provider step below run.
            try {
                val parentContextField = backReferenceField.type.getDeclaredField("mContext") ?: return
                parentContextField.isAccessible = true
                parentContextField.set(parentObj, context)
            } catch (t: Throwable) {
                Logger.e("PooledWebView", "[updateContext] Handle X5 WebView context error. ", t)
            }

            try {
                // getDeclaredField throws NoSuchFieldException for a missing field, so that case
                // is logged by this block's catch.
                val parentProviderField = backReferenceField.type.getDeclaredField("mProvider") ?: return
                parentProviderField.isAccessible = true
                val parentProvider = parentProviderField.get(parentObj) ?: return

                // Reads mContext declared on the provider's superclass, not on its own class.
                val providerContextField: Field? = parentProvider::class.java.superclass?.getDeclaredField("mContext")
                providerContextField?.let {
                    it.isAccessible = true
                    (it.get(parentProvider) as? ContextWrapper)?.let { wrapper ->
                        val wrapperBaseField = ContextWrapper::class.java.getDeclaredField("mBase")
                        wrapperBaseField ?: return
                        wrapperBaseField.isAccessible = true
                        wrapperBaseField.set(wrapper, context)
                    }
                }
            } catch (t: Throwable) {
                Logger.e("PooledWebView", "[updateContext] Handle X5 WebView context error. ", t)
            }
        } catch (t: Throwable) {
            Logger.e("PooledWebView", "[updateContext] Handle X5 WebView context error. ", t)
        }
    }

    companion object {
        const val MAX_SIZE = 8
    }
}
