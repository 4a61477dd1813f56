/*
 * A transparent WebView that wires a script engine and a set of callbacks into itself, and exposes
 * page starts and title changes as RxJava streams. Construction reads the autoInit attribute.
 * initialize() builds the engine config and script engine, then binds the callbacks; release()
 * destroys the engine and detaches them. With autoInit on, attach and detach call these; otherwise
 * the owner must call initialize() before release().
 */
package com.tencent.blackkey.frontend.frameworks.webview

import android.graphics.Bitmap
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacks
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacksPack
import webcallbacks.DefaultCallbacks
import webengine.EngineConfig
import webengine.ResourceUtil
import webengine.ScriptEngine
import webengine.WebViewHost

/**
 * The WebView itself gets a context built from an empty Configuration, while the activity lookup
 * below uses the context that was passed in.
 */
open class BkWebView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
        ) : WebView(context.createConfigurationContext(Configuration()), attrs, defStyleAttr, defStyleRes), WebViewHost {

    class PageEvent

    inner class PageCallbacks(webView: WebView): WebViewCallbacks(webView) {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            sourceSubject.onNext(PageEvent())
        }
    }

    inner class TitleCallbacks(webView: WebView): WebViewCallbacks(webView) {
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title is sent as an empty string.
            titleSubject.onNext(title ?: "")
        }
    }

    /**
     * The three lateinit fields are set only by initialize(), so calling release() first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var runtime: EngineConfig
    private lateinit var pluginEngine: ScriptEngine
    private lateinit var callback: WebViewCallbacksPack

    /**
     * Construction throws unless findActivity returns an AppCompatActivity.
     */
    private val activity: AppCompatActivity = context.findActivity() as AppCompatActivity

    /**
     * This must stay declared above the init block; otherwise its initializer would run after
     * readAttributes and overwrite the attribute value.
     */
    private var autoInit: Boolean = true
    private val titleSubject: PublishSubject<String> = PublishSubject.create()
    private val sourceSubject: PublishSubject<PageEvent> = PublishSubject.create()

    init {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        readAttributes(attrs, defStyle)
        makeTransparent()
    }

    /**
     * Runs before setupCallbacks because ResourceUtil in getCallbacks needs pluginEngine.
     */
    private fun createRuntime() {
        runtime = EngineConfig(this, null, activity)
        pluginEngine = ScriptEngine(context, runtime)
    }

    private fun setupCallbacks() {
        val composer = WebViewCallbacksPack()
        composer.addCallbacks(getCallbacks())
        callback = composer.bindWebView(this)
    }

    private fun getCallbacks(): MutableList<WebViewCallbacks> {
        return mutableListOf(
                // ssl error
                SSLErrorHandleCallbacks(this),
                DefaultCallbacks(this),
                ResourceUtil(this, pluginEngine),
                // to get title
                TitleCallbacks(this),
                PageCallbacks(this)
        )
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.BkWebView, defStyle, 0).also {
            autoInit = it.getBoolean(R.styleable.BkWebView_autoInit, true)
        }.recycle()
    }

    private fun makeTransparent() {
        setBackgroundColor(Color.TRANSPARENT)
        background?.also {
            it.alpha = 0
        }
    }

    fun initialize() {
        createRuntime()
        setupCallbacks()
    }

    fun release() {
        pluginEngine.destroy()
        callback.detach()
    }

    /**
     * Each attach builds a fresh engine and callback set, and the matching detach releases them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoInit) {
            initialize()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (autoInit) {
            release()
        }
    }

    /**
     * PublishSubject subscribers only see titles that arrive after they subscribe.
     */
    val titleEvent: Observable<String>
        get() = titleSubject

    val sourceEvent: Observable<PageEvent>
        get() = sourceSubject
}
