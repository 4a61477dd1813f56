/*
 * Declares CallShareWebAction, an ActionBridgePlugin.Action built from host and runtime. Its
 * private nested ShareService.ShareCallback keeps the plugin and callback name as read-only
 * properties.
 */
package com.lordaren.nftsdk.bridge.plugin.other

import android.view.View

import androidx.annotation.Keep

import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.service.ShareService

class CallShareWebAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime) {

    companion object

    private class InnerWeakShareCallback(val plugin: ActionBridgePlugin, val callbackName: String): ShareService.ShareCallback
}
