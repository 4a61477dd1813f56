package com.tencent.qqmusic.openapisdk.core.player

/**
 * 巡航系统的操作事件回调接口
 */
interface IVoyageOperaEventCallback {
    /** A result of an operation or a change while the effect renders, with its data (colours ...). */
    fun onEvent(event: VoyageOperationResult, data: Any?)
}
