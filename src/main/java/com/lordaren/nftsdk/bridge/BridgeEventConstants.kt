/*
 * Empty marker objects naming the two events; they carry no values.
 */
package com.lordaren.nftsdk.bridge

/**
 * 事件名定义。
 */
interface BridgeEventConstants {

    object EventVisibilityChange

    object EventLoginState
}
