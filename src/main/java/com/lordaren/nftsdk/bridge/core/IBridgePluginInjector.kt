package com.lordaren.nftsdk.bridge.core

/**
 * @description 用于注入插件
 */
interface IBridgePluginInjector {

    /**
     * 获取所有支持的事件
     */
    fun getEventKeys(): Set<String>
}
