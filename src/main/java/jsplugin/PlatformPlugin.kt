package jsplugin

import com.tencent.blackkey.backend.frameworks.jsbridge.BaseWebViewPlugin

/**
 * A js bridge plugin of the platform's own set (injected through IPluginInject).
 */
abstract class PlatformPlugin : BaseWebViewPlugin()
