package com.lordaren.qqmusiccar.base

import android.content.res.AssetManager
import android.content.res.Resources

/**
 * 根据AssetManager获取Resources的监听器
 */
interface OnMapResourceListener {
    /**
     * 返回对应的Resources
     */
    fun mapResources(resource: AssetManager): Resources
}
