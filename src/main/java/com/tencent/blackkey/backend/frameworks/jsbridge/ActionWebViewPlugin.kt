/*
 * Routes JS bridge calls by method name to Action factories that each subclass supplies, and falls
 * back to the base plugin when no factory matches. Each matched call builds a new Action and
 * subscribes to its Single. A normal result answers the JS callback with code 0. A thrown or
 * emitted error becomes an error response and is also reported to the runtime's
 * PluginErrorHandler. All subscriptions share one CompositeDisposable, which onDestroy clears.
 */
package com.tencent.blackkey.backend.frameworks.jsbridge

import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import jsplugin.PluginErrorHandler
import org.json.JSONException
import org.json.JSONObject

abstract class ActionWebViewPlugin protected constructor() : BaseWebViewPlugin() {
    interface Action {

        @Throws(WebViewPluginException::class)
        fun execute(host: ActionWebViewPlugin, callback: String, vararg args: String): Single<JSONObject>
    }

    /**
     * Maps a JS method name to a factory, so each call builds a fresh Action. Each subclass
     * supplies its own map.
     */
    protected abstract val actions: Map<String, () -> Action>
    private val disposables: CompositeDisposable = CompositeDisposable()

    @Throws(JSONException::class)
    override fun handleJsRequest(url: String, pkgName: String, method: String, vararg args: String): Boolean {
        val callback = BaseWebViewPlugin.parseCallback(url)
        // also returns the factory itself, so the test is true whenever the method is known and
        // super is skipped; only unknown methods reach super.
        return actions[method]?.also {
            runAction(callback, it, *args)
        } != null ||
                super.handleJsRequest(url, pkgName, method, *args)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    @Throws(JSONException::class)
    private fun runAction(callback: String, block: () -> Action, vararg args: String) {
        // The factory or execute may throw before any Single exists; this catch sends that failure
        // through the same error path as an emitted one.
        try {
            disposables.add(
                block().execute(this, callback, *args).subscribe(
                    // a SENTINEL result is not answered here
                    { if (it !== SENTINEL) respond(callback, 0, "", it) },
                    { handleError(it, callback) }
                )
            )
        } catch (ex: Throwable) {
            handleError(ex, callback)
        }
    }

    @Throws(JSONException::class)
    private fun handleError(e: Throwable, callback: String) {
        L.error("BkBaseWebViewPlugin", e, "failed to invoke plugin")
        when (e) {
            is WebViewPluginException -> {
                // Plugin exceptions keep their own code and data, and a null message becomes an
                // empty one; any other throwable gets code 1 with EMPTY data.
                respond(callback, e.code, e.message ?: "", e.data ?: EMPTY)
            }
            else -> {
                respond(callback, 1, "unknown exception: " + e.message, EMPTY)
            }
        }
        FrameworkRuntime.get(runtime.context)
            .getManager(PluginErrorHandler::class.java)
            .onPluginError(this, e, callback)
    }

    @Throws(JSONException::class)
    fun respond(callback: String, code: Int, msg: String, data: JSONObject) {
        callJs(callback, buildResult(code, msg, data))
    }

    companion object {
        private val EMPTY = JSONObject()
        /**
         * Checked by identity, so only this exact instance suppresses the reply; an equal empty
         * JSONObject is still answered.
         */
        private val SENTINEL = JSONObject()
    }
}
