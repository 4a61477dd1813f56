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

}
