/*
 * Copies the allowed event keys and passes a dispatched event to the base class callEvent only
 * when its key is in that set.
 */
package com.lordaren.nftsdk.bridge.core

import android.view.View
import androidx.annotation.Keep
import org.json.JSONObject
import java.util.Collections
import java.util.HashSet

/**
 * @description 事件系统插件
 */
class EventBridgePlugin
@Keep
constructor(
    runtime: BridgeRuntime<out View>,
    private val eventKeys: Set<String>
) : BaseBridgePlugin(runtime) {

    // A synchronized copy, so later changes to the caller's set do not affect it.
    private val subscribedKeys = Collections.synchronizedSet(HashSet<String>(eventKeys))
    fun dispatchEvent(eventKey: String, data: JSONObject) {
        if (subscribedKeys.contains(eventKey)) {
            callEvent(eventKey, data)
        }
    }

    companion object
}
