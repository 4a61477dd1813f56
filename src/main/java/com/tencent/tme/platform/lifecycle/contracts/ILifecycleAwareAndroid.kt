package com.tencent.tme.platform.lifecycle.contracts

import android.content.Context

/**
 * 需要 Android 上下文进行初始化的生命周期感知对象
 */
interface ILifecycleAwareAndroid : ILifecycleAware{
    /**
     * 初始化
     */
    fun onCreate(context: Context)
}
