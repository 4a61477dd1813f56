package com.tencent.qqmusiccar.v2.ui.locate

import androidx.annotation.IdRes

/**
 * 定位功能提供者接口
 */
interface LocateFuncProvider {

    /**
     * 获取当前期望定位的下标
     *
     * @return 期望定位的下标，可为null
     */
    suspend fun getLocatePosition(): Int?

    /**
     * 获取定位按钮的View ID
     *
     * @return 定位按钮的View ID
     */
    @IdRes
    fun getLocateViewId(): Int

    /**
     * 该列表的定位功能是否启用
     *
     * @return true 表示启用定位功能，false 表示不启用
     */
    fun isLocateEnabled(): Boolean

    /**
     * 获取定位类型
     *
     * @return 定位类型，默认返回0
     */
    fun getLocateType(): Int = 0
}
