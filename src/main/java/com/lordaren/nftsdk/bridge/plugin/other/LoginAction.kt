/*
 * Declares LoginAction, an ActionBridgePlugin.Action built from its host plugin and runtime, with
 * a private nested class that implements LoginService.LoginCallback.
 */
package com.lordaren.nftsdk.bridge.plugin.other

import android.view.View

import androidx.annotation.Keep

import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.service.LoginService

class LoginAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime) {

    /**
     * Only expiredIn is kept as a property; plugin, callbackName and the nullable context are
     * plain constructor parameters.
     */
    private class InnerWeakLoginCallback(plugin: ActionBridgePlugin, callbackName: String,
                                         context: String?,
                                         private val expiredIn: Int?) : LoginService.LoginCallback {

    }
}
