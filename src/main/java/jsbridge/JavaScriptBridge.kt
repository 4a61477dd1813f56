package jsbridge

import android.content.Context
import org.json.JSONObject
import runtime.UrlLoader

/**
 * The web page's bridge to the app: once a page has loaded, [notifyPageFinished] gives it
 * `window.WebViewJavascriptBridge`, whose `callHandler(handlerName, data, callback)` logs the call as
 * JSON ({handlerName, callbackName, callbackId, data}) to the console, where the web view reads it
 * and hands it to [handleJsCall]. A numeric handler names an app page, which the host opens; the
 * answer goes back to `callbackName` as {responseId, response: {code}}.
 */
class JavaScriptBridge(private val loader: UrlLoader, private val host: JsBridgeHost, private val context: Context) {

    fun handleJsCall(namespace: String, data: String, member: String, callbackId: String) {
        val handled = namespace.toIntOrNull() != null
        if (handled) {
            host.onJsCommand(JS_CMD_JUMP_TO_ACTIVITY, namespace, data)
        }
        if (member.isNotEmpty() && callbackId.isNotEmpty()) {
            val answer = JSONObject()
                .put("responseId", callbackId)
                .put("response", JSONObject().put("code", if (handled) "0" else "-1"))
            loader.loadUrl("javascript:$member(${JSONObject.quote(answer.toString())});")
        }
    }

    companion object {
        const val JS_CMD_JUMP_TO_ACTIVITY = 1

        const val kJS_PROPERTY_NAMESPACE = "handlerName"
        const val kJS_PROPERTY_MEMBER = "callbackName"
        const val kJS_PROPERTY_CALLBACK = "callbackId"
        const val kJS_PROPERTY_DATA = "data"

        const val kJS_PROPERTY_KEY_K1 = "k1"
        const val kJS_PROPERTY_KEY_K2 = "k2"
        const val kJS_PROPERTY_KEY_K3 = "k3"
        const val kJS_PROPERTY_KEY_K4 = "k4"
        const val kJS_PROPERTY_KEY_K5 = "k5"
        const val kJS_PROPERTY_KEY_K6 = "k6"
        const val kJS_PROPERTY_KEY_K7 = "k7"

        private const val BRIDGE_SCRIPT = "javascript:(function(){" +
            "if(window.WebViewJavascriptBridge){return;}" +
            "var callbacks={};var uniqueId=1;" +
            "function callHandler(handlerName,data,callback){" +
            "var callbackId='';" +
            "if(callback){callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();callbacks[callbackId]=callback;}" +
            "window.console.log(JSON.stringify({handlerName:handlerName," +
            "callbackName:'window.WebViewJavascriptBridge.callbackToBridge'," +
            "callbackId:callbackId,data:JSON.stringify(data)}));}" +
            "function callbackToBridge(message){" +
            "var m;try{m=JSON.parse(message);}catch(e){return;}" +
            "var cb=callbacks[m.responseId];if(!cb){return;}" +
            "delete callbacks[m.responseId];cb(m.response);}" +
            "window.WebViewJavascriptBridge={callHandler:callHandler,callbackToBridge:callbackToBridge};" +
            "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',true,true);" +
            "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})()"

        /** The page [loader] loaded has finished: it gets the bridge. */
        @JvmStatic
        fun notifyPageFinished(loader: UrlLoader) {
            loader.loadUrl(BRIDGE_SCRIPT)
        }
    }
}
