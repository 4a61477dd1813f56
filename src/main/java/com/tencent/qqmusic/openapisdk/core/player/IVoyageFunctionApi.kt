package com.tencent.qqmusic.openapisdk.core.player

/**
 * 巡航系统需要的功能接口
 *
 */


interface IVoyageFunctionApi {
    /**
     * 返回SDK 是否还有效
     */
    fun isAvailable(): Boolean

    /**
     * 添加乐航功能状态回调
     */
    fun addCallback(callback: IVoyageOperaEventCallback)

    /**
     * 删除乐航功能状态回调
     */
    fun removeCallback(callback: IVoyageOperaEventCallback)

    /**
     * 乐航功能是否开启
     */
    fun isVoyageFunctionOpen(): Boolean

    /**
     * 关闭乐航功能
     */
    fun closeVoyageFunction()

}
