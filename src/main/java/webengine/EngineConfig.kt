package webengine

import android.app.Activity
import android.webkit.WebView
import com.tencent.mobileqq.webviewplugin.DefaultPluginRuntime
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.BaseWebViewFragment

/**
 * What a [ScriptEngine]'s plugins work on: the hosting web view (null for an engine that serves
 * external calls only), the page's fragment (may be null) and the activity. All are held weakly.
 */
class EngineConfig(
    host: WebViewHost?,
    fragment: BaseWebViewFragment<*>?,
    activity: Activity?
) : DefaultPluginRuntime(host as? WebView, activity, fragment)
