/*
 * Declares a bridge action that only forwards its host plugin and View runtime to
 * ActionBridgePlugin.Action through a @Keep constructor.
 */
package com.lordaren.nftsdk.bridge.plugin.ui

import android.view.View
import androidx.annotation.Keep
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime

class OpenUrlAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>,
) : ActionBridgePlugin.Action(host, runtime) {

    companion object
}
