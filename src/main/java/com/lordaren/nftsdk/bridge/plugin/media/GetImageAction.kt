/*
 * Declares GetImageAction, an ActionBridgePlugin.Action built from its host plugin and runtime. A
 * private nested class implements MediaService.GetImageCallback and is constructed from a plugin
 * and a callback name.
 */
package com.lordaren.nftsdk.bridge.plugin.media

import android.view.View

import androidx.annotation.Keep

import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.service.MediaService

class GetImageAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime) {

    companion object

    private class InnerWeakGetImageCallback(plugin: ActionBridgePlugin, callbackName: String) : MediaService.GetImageCallback
}
