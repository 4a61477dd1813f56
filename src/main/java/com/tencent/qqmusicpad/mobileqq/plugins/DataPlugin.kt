/*
 * Serves JavaScript bridge calls from a hybrid web container: reading host-scoped stored data,
 * setting and reading the clipboard, reporting login status, and returning cookies for a domain.
 * handleJsRequest dispatches on the method name and treats args[0] as a JSON object. readData and
 * getCookie are queued on DelayedTaskRunner and finished by companion helpers, while the other
 * methods answer inline. Replies go through respond with the callback id, and requests not handled
 * here fall through to the base plugin.
 */
package com.tencent.qqmusicpad.mobileqq.plugins

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor
import com.tencent.qqmusicpad.mobileqq.WebCookieHelper
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.CookieHelper
import com.tencent.smtt.sdk.CookieManager
import kotlinx.coroutines.launch
import services.ServiceLocator
import task.DelayedTaskRunner
import logging.Logger
import xo.HybridPlugin
import xo.HybridRuntime
import datastore.HostDataStore
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataPlugin : HybridPlugin() {

    /**
     * The parameter names below are read from the JSON in args[0]. The companion helpers reach
     * these private values through the plugin instance they are passed.
     */
    private val TAG = "DataPlugin"
    private val hostParam = "host"
    private val keyParam = "key"
    private val dataParam = "data"

    /**
     * Yields an empty string when there is no container or URL. That makes URL(currentUrl) in
     * handleReadData throw, which answers "wrong parameter".
     */
    private fun getCurrentUrl(hybridRuntime: HybridRuntime): String {
        return hybridRuntime.container()?.getUrl() ?: ""
    }

    /**
     * Matches on whole dot-separated labels by prefixing both hosts with a dot. For example,
     * current "a.example.com" ends with ".example.com" and matches, while "badexample.com" becomes
     * ".badexample.com" and does not. An empty target matches any host, and an empty current host
     * matches none.
     */
    private fun isHostMatch(currentHost: String, targetHost: String): Boolean {
        if (TextUtils.isEmpty(targetHost)) {
            return true
        }
        return if (TextUtils.isEmpty(currentHost)) {
            false
        } else ".$currentHost".endsWith(".$targetHost")
    }

    override fun handleJsRequest(url: String?, pkgName: String?, method: String?, vararg args: String?): Boolean {
        Logger.debug(TAG, "\nPlugin: $TAG\nurl: $url, \npkgName: $pkgName, method: $method, args: ${args.toList()}")

        // With no args, or with no runtime, no method is handled here and the request goes to the
        // base class.
        if (args.isNotEmpty()) {
            val hybridRuntime = runtime
            if (hybridRuntime != null) {
                val activity = hybridRuntime.activity
                val currentUrl = getCurrentUrl(hybridRuntime)
                val callbackId = callbackFrom(url)

                when (method) {
                    "readData" -> {
                        // 读取一条数据
                        DelayedTaskRunner.post {
                            handleReadData(args, this, currentUrl, callbackId, activity)
                        }
                        return true
                    }
                    "setClipboard" -> {
                        // Without an activity this branch does not return, so control falls
                        // through to the base class.
                        if (activity != null) {
                            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            try {
                                // A null args[0] becomes "", which JSONObject rejects with
                                // JSONException, producing the wrong-parameter error. A missing
                                // "text" field gives optString's empty string, so the clipboard is
                                // set to empty.
                                var text = JSONObject(args[0] ?: "").optString("text")
                                val clipData = ClipData.newPlainText("data_clipboard", text)
                                Logger.info(TAG, "[handleJsRequest] setClipboard: $text")
                                ClipboardMonitor.setPrimaryClip(cm, clipData)
                                respond(callbackId, buildResponse(JSONObject()))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                respond(callbackId, buildError(1, "wrong parameter", null))
                            }
                            return true
                        }
                    }
                    "getClipboard" -> {
                        if (activity != null) {
                            val clp = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Responds only when a clip is present and non-null; either way, true
                            // is returned.
                            if (ClipboardMonitor.hasPrimaryClip(clp)) {
                                var copyFromAndroidF = ClipboardMonitor.getPrimaryClip(clp)
                                if (copyFromAndroidF != null) {
                                    var copyContent = copyFromAndroidF.getItemAt(0).text.toString()
                                    var result = JSONObject()
                                    try {
                                        result.put("text", copyContent)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    Logger.info(TAG, "[handleJsRequest] getClipboard: $copyContent")
                                    respond(callbackId, buildResponse(result))
                                }
                            }
                            return true
                        }
                    }
                    "getMusicBindStatus" -> {
                        // Runs in the host fragment's lifecycleScope, so nothing is answered if
                        // there is no fragment. The branch has no return, so the method's result
                        // comes from the base class.
                        hybridRuntime.hostFragment()?.run {
                            lifecycleScope.launch {

                                val userManager = ServiceLocator.getInstance().get(UserManager::class.java)
                                val status = if (userManager.isLogin()) {
                                    1
                                } else {
                                    0
                                }
                                respond(callbackId, buildResponse(JSONObject().put("status", status)))
                            }
                        }
                    }
                    "getCookie" -> {
                        // Outside Hippy, the caller gets error -1000 and the request is reported
                        // as unhandled.
                        if (!isHippyRuntime()) {
                            respond(callbackId, buildError(-1000, "This method can only run under Hippy!", null))
                            return false
                        }
                        DelayedTaskRunner.post {
                            handleGetCookie(args, this, callbackId)
                        }
                        return true
                    }
                }
            }
        }
        return super.handleJsRequest(url, pkgName, method, *args)
    }

    companion object {
        private fun handleReadData(args: Array<out String?>, plugin: DataPlugin, currentUrl: String, callbackId: String, activity: Activity?) {
            try {
                val argObj = JSONObject(args[0])
                val key = argObj.optString(plugin.keyParam)
                val targetHost = argObj.optString(plugin.hostParam)
                val currentHost = URL(currentUrl).host

                // An absent host param defaults to the page's own host, which always passes
                // isHostMatch against itself.
                var finalHost = targetHost
                if (TextUtils.isEmpty(finalHost)) {
                    finalHost = currentHost
                }
                when {
                    TextUtils.isEmpty(key) -> {
                        plugin.respond(callbackId, plugin.buildError(1, "key is empty", JSONObject()))
                    }
                    !plugin.isHostMatch(currentHost, finalHost) -> {
                        plugin.respond(callbackId, plugin.buildError(2, "incorrect host", JSONObject()))
                    }
                    HostDataStore.exists(activity, finalHost, key) -> {
                        var data = HostDataStore.read(activity, finalHost, key)
                        val json = JSONObject()
                        json.put("content", data)
                        plugin.respond(callbackId, plugin.buildResponse(json))
                    }
                    else -> {
                        val json = JSONObject()
                        // A missing key is a success with content set to JSON null, not an error.
                        json.put("content", JSONObject.NULL)
                        plugin.respond(callbackId, plugin.buildResponse(json))
                    }
                }
            } catch (e: Exception) {
                Logger.warn(plugin.TAG, e.message)
                plugin.respond(callbackId, plugin.buildError(1, "wrong parameter", null))
            }
        }

        private fun handleGetCookie(args: Array<out String?>, plugin: DataPlugin, callbackId: String) {
            try {
                var domain = JSONObject(args[0]).optString("domain")
                if (TextUtils.isEmpty(domain)) {
                    plugin.respond(callbackId, plugin.buildError(1, "wrong parameter: domain", null))
                    return
                }
                if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                    domain = "https://$domain"
                }
                // Runs before the CookieManager read, so the lookup sees whatever cookies this
                // call sets for the domain.
                CookieHelper.getInstance().setCookies(domain, null)
                val cookies = CookieManager.getInstance().getCookie(domain)
                val resultJson = JSONObject()
                // A null conversion falls back to an empty array, so "cookie" is always an array
                // in a successful reply.
                val jsonArray = WebCookieHelper.toJsonArray(cookies) ?: JSONArray()
                resultJson.put("cookie", jsonArray)
                plugin.respond(callbackId, plugin.buildResponse(resultJson))
            } catch (e: Throwable) {
                Logger.e("DataPlugin", "[getCookie]", e)
                plugin.respond(callbackId, plugin.buildError(1, "wrong parameter", null))
            }
        }
    }
}
