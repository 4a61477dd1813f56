/*
 * Four empty marker objects grouping plugin categories; none holds a value.
 */
package com.lordaren.nftsdk.bridge

/**
 * 插件常量
 */
interface BridgePluginConstants {
    object UI

    object Media

    object Data

    object Other
}
