/*
 * Creates bridge plugins on first use, caches them by name and forwards native events to the event
 * plugin. Other names are built by reflection from the class map; "event" always yields an
 * EventBridgePlugin holding the injector's event keys.
 */
package com.lordaren.nftsdk.bridge.core

import android.view.View
import com.lordaren.nftsdk.utils.LogUtil
import org.json.JSONObject

/**
 * @description BridgePlugin 注册器
 */
class BridgePluginRegistry(
    private val runtime: BridgeRuntime<out View>,
    private val pluginClasses: MutableMap<String, Class<out BaseBridgePlugin>>,
    private val injector: IBridgePluginInjector
) : IPluginRegistry {
    private val plugins = mutableMapOf<String, BaseBridgePlugin>()
    /**
     * Asks the injector on every call rather than the event plugin's copied key set.
     */
    override fun hasEventKey(event: String) = injector.getEventKeys().contains(event)
    override fun dispatchEvent(event: String, data: JSONObject) {
        getPlugin("event")?.let { it as? EventBridgePlugin }?.dispatchEvent(event, data)
    }

    private fun getPlugin(pluginName: String): BaseBridgePlugin? {
        // Returns the cached instance or builds one; an unknown name or failed creation returns
        // null and is not cached, so it is retried on the next call.
        return plugins[pluginName] ?: if (pluginName == "event") {
            /** 事件系统特殊处理，不允许被覆盖 */
            EventBridgePlugin(runtime, injector.getEventKeys())
                .also { plugins[pluginName] = it }
        } else {
            pluginClasses[pluginName]
                ?.let { createPlugin(pluginName, runtime, it) }
                ?.also { plugins[pluginName] = it }
        }
    }

    private fun createPlugin(
        pluginName: String,
        runtime: BridgeRuntime<out View>,
        clazz: Class<out BaseBridgePlugin>
    ) = try {
        // Needs a public constructor taking only a BridgeRuntime; otherwise the exception is
        // logged and null is returned.
        clazz.getConstructor(BridgeRuntime::class.java)
            .newInstance(runtime)
    } catch (tr: Exception) {
        LogUtil.errorWithThrowable(
            "BridgePluginRegistry",
            "create $pluginName plugin throws ${tr.localizedMessage ?: ""}",
            tr
        )
        null
    }

    companion object
}
