package jsplugin

import com.tencent.blackkey.backend.frameworks.jsbridge.ActionWebViewPlugin
import com.tencent.blackkey.common.frameworks.moduler.IManager

/**
 * Told of every error a js bridge action ended with, after the page got its error reply.
 */
interface PluginErrorHandler : IManager {
    fun onPluginError(plugin: ActionWebViewPlugin, e: Throwable, callback: String)
}
