package jsplugin

import com.tencent.blackkey.backend.frameworks.jsbridge.BaseWebViewPlugin

/**
 * A js bridge plugin the app brings itself (injected through IPluginInject).
 */
abstract class CustomPlugin : BaseWebViewPlugin()
