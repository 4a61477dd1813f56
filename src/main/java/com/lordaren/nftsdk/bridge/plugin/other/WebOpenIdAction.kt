/*
 * Sends the outcome of an authentication login back through the bridge: InnerWeakAuthLoginCallback
 * implements LoginService.AuthLoginCallback and, in onResult, replies to its callback id through
 * the plugin it was given.
 */
package com.lordaren.nftsdk.bridge.plugin.other

import android.view.View

import androidx.annotation.Keep

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BaseBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.service.LoginService

import java.lang.ref.WeakReference

import org.json.JSONObject

class WebOpenIdAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime) {

    private class InnerWeakAuthLoginCallback(plugin: ActionBridgePlugin, private val callbackId: String) : LoginService.AuthLoginCallback {
        /**
         * Held weakly, so a pending login does not keep the plugin alive; once the plugin is
         * collected, results are dropped.
         */
        private val weakAction = WeakReference(plugin)

        override fun onResult(code: Int, message: String, json: JSONObject?) {
            val switches6 = SwordSwitches.switches6
            // When bit 7 of switches6[5] is set and SwordProxy reports the call supported, the
            // proxy handles the result and nothing is sent here.
            if (switches6 != null && ((switches6[5].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, message, json), this, 56048).isSupported) {
                return
            }
            val plugin: BaseBridgePlugin = weakAction.get() ?: return
            if (code == 0) {
                // A null json still yields a success payload, carrying an empty JSONObject.
                plugin.callback(callbackId, plugin.buildResult(0, "OK", json ?: JSONObject()))
            } else {
                // Non-zero codes reply with the code and message, using a default text when the
                // message is empty.
                plugin.callback(callbackId, plugin.resultWithData(code, if (message.isEmpty()) "authentication login failed" else message))
            }
        }
    }
}
