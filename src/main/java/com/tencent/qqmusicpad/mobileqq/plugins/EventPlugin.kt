/*
 * Lets a web page subscribe to, unsubscribe from and trigger named events through handleJsRequest,
 * which reads an "event" name from the first argument's JSON and keeps subscribed names in
 * registeredEvents. "visibilityChange" also registers VisibilityReceiver on the activity, which
 * turns matching broadcasts into JS events and remembers the last state for later triggers.
 * Triggered "goback" and "share" events go straight back to this page, while other names are
 * posted to rl.ViewRegistry as xo.HybridEvent and come back through onHybridEvent only if the name
 * is registered. onCreate registers the plugin with rl.ViewRegistry when a runtime exists, and
 * onDestroy undoes the receiver and registry registrations.
 */
package com.tencent.qqmusicpad.mobileqq.plugins

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import com.tencent.mobileqq.webviewplugin.WebViewPlugin

class EventPlugin : WebViewPlugin(), xo.HybridEvent.Receiver {

    /**
     * Only the visibility action and its two extra keys have public getters, so code outside this
     * class can use the same strings that VisibilityReceiver matches on.
     */
    companion object IntentKeys {
        private const val VISIBILITY_FILTER_ACTION = "INTENT_FILTER_VISIBILITY_CHANGED"
        private const val TAB_SWITCH_FILTER_ACTION = "INTENT_FILTER_TAB_SWITCH"
        private const val WEB_VIEW_CLOSE_FILTER_ACTION = "INTENT_FILTER_WEB_VIEW_CLOSE"
        private const val BEFORE_WEB_VIEW_CLOSE_FILTER_ACTION = "INTENT_FILTER_BEFORE_WEB_VIEW_CLOSE"

        private const val VISIBLE_KEY = "INTENT_KEY_VISIBLE"
        private const val VISIBLE_URL_KEY = "INTENT_KEY_VISIBLE_URL"
        private const val TAB_SWITCH_VISIBLE_KEY = "INTENT_TAB_SWITCH_KEY_VISIBLE"
        private const val TAB_SWITCH_VISIBLE_URL_KEY = "INTENT_TAB_SWITCH_KEY_VISIBLE_URL"
        private const val TAB_SWITCH_CUR_TAB_KEY = "INTENT_TAB_SWITCH_KEY_CUR_TAB"

        val visibilityFilterAction: String
            get() = VISIBILITY_FILTER_ACTION

        val visibleKey: String
            get() = VISIBLE_KEY

        val visibleUrlKey: String
            get() = VISIBLE_URL_KEY
    }

    private val tag = "EventPlugin"

    /**
     * Event names the page has subscribed to with "on"; as a set, repeated "on" calls for one name
     * leave a single entry, and both VisibilityReceiver and onHybridEvent check it before
     * dispatching.
     */
    private val registeredEvents = HashSet<String>()

    /**
     * One shared instance, so unregistering on "off" or in onDestroy targets the same object that
     * "on" registered.
     */
    private val visibilityReceiver = VisibilityReceiver()

    private var pendingUrl = ""

    private var activeUrl = ""

    /**
     * Rebuilt on every read, so it reflects whatever URL the web view shows at that moment.
     */
    private val createCurrentAppInfo: JSONObject
        get() = createAppInfo(currentUrl)

    /**
     * Falls back to "" when the runtime, the web view or its URL is null.
     */
    private val currentUrl: String
        get() = runtime?.webView?.url ?: ""

    inner class VisibilityReceiver : BroadcastReceiver() {

        /**
         * Starts as true and changes only after a matching broadcast has been dispatched; a
         * "trigger" of visibilityChange reports this last known value.
         */
        var isVisible = true
            private set

        override fun onReceive(context: Context, intent: Intent) {
            ug.Logger.verbose(tag, "VISIBILITY onReceive")
            // Broadcasts that arrive while the event isn't subscribed are dropped, and isVisible
            // is then left unchanged.
            if (!registeredEvents.contains("visibilityChange")) {
                // not registered
                return
            }

            val action = intent.action
            if (IntentKeys.visibilityFilterAction == action) {
                // A broadcast without the visible extra counts as hidden.
                val visible = intent.getBooleanExtra(IntentKeys.visibleKey, false)
                var url: String? = intent.getStringExtra(IntentKeys.visibleUrlKey)
                if (url == null) {
                    url = ""
                }
                val `object`: JSONObject
                // A broadcast URL wins; with no URL extra, url becomes "" and the info falls back
                // to the web view's current URL.
                `object` = if (!TextUtils.isEmpty(url)) {
                    createAppInfo(url)
                } else {
                    createCurrentAppInfo
                }
                dispatchVisibility(visible, `object`)
                isVisible = visible
            }
        }
    }

    /**
     * Builds {"type":"app","page":url}; if a put fails, the error is logged and the partly filled
     * object is still returned.
     */
    private fun createAppInfo(url: String): JSONObject {
        val `object` = JSONObject()
        try {
            `object`.put("type", "app")
            `object`.put("page", url)
        } catch (e: JSONException) {
            ug.Logger.debug(tag, e.message)
        }

        return `object`
    }

    /**
     * Same shape as createAppInfo but with type "web"; used for events triggered from the page
     * itself.
     */
    private fun createWebInfo(url: String): JSONObject {
        val `object` = JSONObject()
        try {
            `object`.put("type", "web")
            `object`.put("page", url)
        } catch (e: JSONException) {
            ug.Logger.debug(tag, e.message)
        }

        return `object`
    }

    /**
     * Wraps the payload as {"code", "data", "msg":""} and dispatches it with a "web" info for url;
     * used by goback/share triggers and by onHybridEvent.
     */
    private fun sendEvent(event: String, code: String, data: JSONObject, url: String) {
        val `object` = JSONObject()
        try {
            `object`.put("code", code)
            `object`.put("data", data)
            `object`.put("msg", "")
        } catch (e: JSONException) {
            ug.Logger.debug(tag, e.message)
        }

        dispatchJsEvent(event, `object`, createWebInfo(url))
    }

    private fun dispatchVisibility(visible: Boolean, info: JSONObject) {
        try {
            val data = JSONObject()
            // Visibility is sent as the string "1" or "0", not a boolean; if building the JSON
            // fails, no event is sent.
            data.put("visibility", if (visible) "1" else "0")
            dispatchJsEvent("visibilityChange", buildResult(data), info)
        } catch (e: JSONException) {
            ug.Logger.debug(tag, e.message)
        }
    }

    /**
     * Returns true when handled; with no args, a method other than on/off/trigger, or a first
     * argument that isn't a JSON object with an "event" string, the JSONException is swallowed and
     * control falls through to super.
     */
    override fun handleJsRequest(url: String?, pkgName: String?, method: String?, vararg args: String): Boolean {
        ug.Logger.verbose(
            tag, "\nPlugin: " + tag + "\nurl: " + url + ", \npkgName: " + pkgName + ", method: " +
                method + ", args: " + args.toList()
        )
        try {
            if (args.isNotEmpty()) {
                // When the activity is null, a "visibilityChange" subscription is still recorded
                // and acknowledged, but no receiver is registered.
                val activity = runtime.activity
                val `object` = JSONObject(args[0])
                val event = `object`.getString("event")
                ug.Logger.verbose(
                    tag, "\nPlugin: " + tag + "\nurl: " + url + ", \npkgName: " + pkgName + ", method: " +
                        method + ", event: " + event
                )
                ug.Logger.debug(tag, "method=$method event=$event")
                when (method) {
                    "on" -> {
                        when (event) {
                            "visibilityChange" -> {
                                registeredEvents.add(event)
                                if (activity != null) {
                                    val intentFilter = IntentFilter(VISIBILITY_FILTER_ACTION)
                                    activity.registerReceiver(visibilityReceiver, intentFilter)
                                }
                                // Every "on" branch acknowledges through the URL's callback id
                                // with an empty result.
                                callJs(getCallbackId(url), buildResult(JSONObject()))
                                return true
                            }
                            "goback", "share" -> {
                                registeredEvents.add(event)
                                callJs(getCallbackId(url), buildResult(JSONObject()))
                                return true
                            }
                            else -> {
                                registeredEvents.add(event)
                                callJs(getCallbackId(url), buildResult(JSONObject()))
                                return true
                            }
                        }
                    }
                    "off" -> {
                        when (event) {
                            "visibilityChange" -> {
                                if (activity != null) {
                                    try {
                                        // Android throws if the receiver isn't registered, for
                                        // example after "off" without a prior "on" or when the
                                        // activity was null at "on".
                                        activity.unregisterReceiver(visibilityReceiver)
                                    } catch (t: Throwable) {
                                        ug.Logger.e(tag, "[Event.OFF] unregisterReceiver throws", t)
                                    }
                                }
                                // Removed even if unregistering failed, so onReceive drops any
                                // later broadcasts.
                                registeredEvents.remove(event)
                                callJs(getCallbackId(url), buildResult(JSONObject()))
                                return true
                            }
                        }
                        // goback, share and other events are removed from the registered set and
                        // acknowledged.
                        registeredEvents.remove(event)
                        callJs(getCallbackId(url), buildResult(JSONObject()))
                        return true
                    }
                    "trigger" -> {
                        val eventContainer = runtime.webView
                        // Trigger paths use the web view's current URL, or "" when it is
                        // unavailable.
                        val pageUrl = eventContainer?.url ?: ""
                        if ("visibilityChange" == event) {
                            // Dispatches the remembered state with a "web" info instead of an
                            // "app" one; this branch sends no callback and doesn't check
                            // registeredEvents.
                            dispatchVisibility(visibilityReceiver.isVisible, createWebInfo(pageUrl))
                            return true
                        } else if ("goback" == event || "share" == event) {
                            // code defaults to "" and data to an empty object, and the event goes
                            // back to this page without passing through rl.ViewRegistry.
                            val code = `object`.optString("code")
                            var data = `object`.optJSONObject("data")
                            if (data == null) {
                                data = JSONObject()
                            }
                            sendEvent(event, code, data, pageUrl)
                            return true
                        } else {
                            val code = `object`.optString("code")
                            // data may be null here; onHybridEvent substitutes an empty object on
                            // delivery.
                            val data = `object`.optJSONObject("data")
                            rl.ViewRegistry.post(xo.HybridEvent(event, pageUrl, code, data))
                            return true
                        }
                    }
                }
            }
        } catch (ignored: JSONException) {
        }

        return super.handleJsRequest(url, pkgName, method, *args)
    }

    // An event another page triggered reaches this page when it has called "on" for it.
    override fun onHybridEvent(event: xo.HybridEvent) {
        if (registeredEvents.contains(event.event)) {
            // The info's page comes from the event's url, not from this page's URL.
            sendEvent(event.event, event.code, event.data ?: JSONObject(), event.url)
        }
    }

    override fun onDestroy() {
        ug.Logger.info(tag, "onDestroy")
        // remove returns true only if the event was subscribed, so unregistering is attempted only
        // then, and removal also stops onReceive from dispatching.
        if (registeredEvents.remove("visibilityChange")) {
            try {
                runtime?.activity?.unregisterReceiver(visibilityReceiver)
            } catch (t: Throwable) {
                ug.Logger.e(tag, "[onDestroy] unregisterReceiver throws", t)
            }
        }
        super.onDestroy()
        // Mirrors onCreate, which registers with rl.ViewRegistry only when a runtime exists.
        if (runtime != null) {
            rl.ViewRegistry.unregister(this)
        }
    }

    override fun onCreate() {
        // super.onCreate runs first, before the runtime check.
        super.onCreate()
        if (runtime != null) {
            rl.ViewRegistry.register(this)
        }
    }
}
