/*
 * Calls the static monitor(View, int) method of HippyViewMonitorAdapter.Utils through reflection.
 * The class and method are each looked up once, lazily. If either lookup throws, it resolves to
 * null, and both startMonitoring and stopMonitoring then do nothing.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl

import android.view.View
import com.tencent.mtt.hippy.adapter.HippyViewMonitorAdapter
import java.lang.reflect.Method

/**
 * ViewMonitorCompat.kt
 *
 * 兼容不同版本的 HippyViewMonitorAdapter.Utils 实现
 *
 */
object ViewMonitorCompat {

    // 兼容不同版本的 HippyViewMonitorAdapter.Utils 实现
    private val viewMonitorAdapterUtilsClassLazy : Lazy<Class<*>?> = lazy {
        // Any Throwable here, including linkage errors, is caught and leaves the cached class
        // null.
        try {
            val cls = HippyViewMonitorAdapter.Utils::class.java
            // 验证关键常量存在
            val scrollStart = HippyViewMonitorAdapter.Utils.STATE_SCROLL_START
            cls
        } catch (e: Throwable) {
            null
        }
    }

    private val monitorMethodLazy : Lazy<Method?> = lazy {
        try {
            viewMonitorAdapterUtilsClassLazy.value?.getDeclaredMethod(
                "monitor",
                View::class.java,
                Int::class.javaPrimitiveType
            )?.apply {
                isAccessible = true
            }
        } catch (e: Throwable){
            null
        }
    }

    @JvmStatic
    fun startMonitoring(rapidListView: RapidListView) {
        // The null receiver invokes monitor as a static method, and exceptions thrown by the call
        // itself are not caught.
        monitorMethodLazy.value?.invoke(null, rapidListView, 2)
    }

    @JvmStatic
    fun stopMonitoring(rapidListView: RapidListView) {
        // This is the same call as startMonitoring, differing only in the int argument.
        monitorMethodLazy.value?.invoke(null, rapidListView, 1)
    }
}
