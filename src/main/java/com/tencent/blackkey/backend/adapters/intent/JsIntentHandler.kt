/*
 * Handles incoming ACTION_VIEW intents whose URI scheme matches the app's own URI scheme by
 * passing the URI string to a ScriptEngine, and reports on a Single whether the engine handled it.
 * The engine is built on the first matching intent from that activity and its application context,
 * reused for later intents, and destroyed and dropped in onDestroy. onInjected and onCreate do
 * nothing.
 */
package com.tencent.blackkey.backend.adapters.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.intenthandler.contracts.IIntentHandlerInject
import gs.AutoRegister
import io.reactivex.Single
import webengine.EngineConfig
import webengine.ScriptEngine

@AutoRegister
class JsIntentHandler : IIntentHandlerInject {

    /**
     * Set by ensureEngine and kept until onDestroy; null means no engine exists yet.
     */
    private var engine: ScriptEngine? = null

    /**
     * Returns the cached engine, or builds one whose EngineConfig holds only the activity; the
     * activity that triggers the build is the one captured, and later activities reuse that
     * engine.
     */
    private fun ensureEngine(activity: Activity): ScriptEngine {
        val fromEngine: ScriptEngine? = engine
        if (fromEngine == null) {
            val config = EngineConfig(null, null, activity)
            val newEngine = ScriptEngine(activity.applicationContext, config)
            engine = newEngine
            return newEngine
        }
        return fromEngine
    }

    override fun onInjected(context: Context) {
    }

    override fun onCreate(activity: Activity) {
        // ignore
    }

    override fun handle(activity: Activity, intent: Intent): Single<Boolean> {
        // The body runs when the Single is subscribed, not when handle is called; any action other
        // than ACTION_VIEW yields false.
        return Single.fromCallable f@{
            if (intent.action == Intent.ACTION_VIEW) {
                val scheme = FrameworkRuntime.get(activity).appUri.scheme
                // A VIEW intent without data yields false before anything is logged.
                val uri = intent.data ?: return@f false

                L.info(TAG, "[handleExternalCall] start handle. uri: $uri")
                // check if valid
                if (scheme != uri.scheme) {
                    L.info(
                        TAG,
                        "[handleExternalCall] invalid scheme. Only '" + scheme + "' is supported"
                    )
                    return@f false
                }

                val engine = ensureEngine(activity)
                // The engine's answer becomes the Single's value unchanged; false is also logged
                // as a warning.
                val result = engine.handleUrl(uri.toString(), false)
                if (!result) {
                    L.warn(TAG, "[handleExternalCall] can not handle")
                }
                return@f result
            }
            return@f false
        }
    }

    override fun onDestroy() {
        // The engine reference is cleared after destroy, so a later handle call creates a new
        // engine.
        engine?.destroy()
        engine = null
    }

    companion object {
        private const val TAG = "JsIntentHandler"
    }
}
