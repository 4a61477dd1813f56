package jsbridge

import com.tencent.qqmusicpad.mobileqq.CustomWebView

/** The page that a [JavaScriptBridge] serves: it carries out the page's commands. */
interface JsBridgeHost {
    /** The page asks for command [cmd] (1: open the app page [reqtype] with [data]). */
    fun onJsCommand(cmd: Int, reqtype: String?, data: String)

    fun getCustomWebView(): CustomWebView?
}
