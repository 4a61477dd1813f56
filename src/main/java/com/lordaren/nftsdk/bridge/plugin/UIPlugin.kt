/*
 * Inherits all behaviour from ActionBridgePlugin; @Keep preserves the constructor the registry
 * calls reflectively.
 */
package com.lordaren.nftsdk.bridge.plugin

import android.view.View
import androidx.annotation.Keep
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime

class UIPlugin
@Keep
constructor(
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin(runtime)
