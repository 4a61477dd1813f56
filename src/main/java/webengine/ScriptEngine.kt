package webengine

import android.content.Context
import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine

/**
 * The plugin engine of one page or caller, with the built-in plugins registered: js bridge calls
 * and urls of other schemes are handed to them.
 */
class ScriptEngine(context: Context, config: EngineConfig) : WebViewPluginEngine(config) {

    init {
        // A config made without an activity still gets a context for its plugins.
        if (config.context == null) {
            config.context = context.applicationContext
        }
        insertDefaultPlugins()
    }

    /**
     * Offers the url to the plugins: a js bridge call goes to the plugins of its namespace, any
     * other url to every plugin. True when one took it. [fromWebView] is false for urls that come
     * from outside a page (an intent).
     */
    fun handleUrl(url: String, fromWebView: Boolean): Boolean {
        return canHandleJsRequest(url) || handleRequest(url)
    }

    /** The engine is done: its plugins are told and dropped. */
    fun destroy() {
        onDestroy()
    }
}
