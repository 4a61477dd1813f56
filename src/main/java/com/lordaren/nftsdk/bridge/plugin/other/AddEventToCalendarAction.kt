/*
 * Declares AddEventToCalendarAction, an ActionBridgePlugin.Action built from its host plugin and
 * runtime. A private nested class implements OtherService.AddEventToCalendarCallback and takes a
 * plugin and a callback name.
 */
package com.lordaren.nftsdk.bridge.plugin.other

import android.view.View

import androidx.annotation.Keep

import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.service.OtherService

class AddEventToCalendarAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime) {

    companion object

    private class InnerWeakAddEventToCalendarCallback(plugin: ActionBridgePlugin, callbackName: String) : OtherService.AddEventToCalendarCallback
}
