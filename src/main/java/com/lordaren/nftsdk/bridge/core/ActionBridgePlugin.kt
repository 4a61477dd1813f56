/*
 * Base for plugins that keep Action objects in a map keyed by string, with each Action holding its
 * owning plugin and runtime.
 */
package com.lordaren.nftsdk.bridge.core

import android.view.View

/**
 * 支持分层 action 的插件辅助抽象。
 */
abstract class ActionBridgePlugin(
    runtime: BridgeRuntime<out View>
) : BaseBridgePlugin(runtime) {
    private val actions = HashMap<String, Action>()

    /**
     * Action 定义，持有所属插件与运行时。
     */
    abstract class Action(
        private val host: ActionBridgePlugin,
        private val runtime: BridgeRuntime<out View>
    )

    companion object
}
