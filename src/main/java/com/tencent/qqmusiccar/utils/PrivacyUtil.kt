/*
 * Defers tasks until the privacy policy is agreed. Before agreement, addRunnable stores tasks by
 * key in insertion order; after agreement, it runs them at once. doDelayInit runs the stored
 * tasks.
 */
package com.tencent.qqmusiccar.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences

/**
 * 隐私政策工具类
 */
object PrivacyUtil {


    private var pendingRunnables: LinkedHashMap<String, Runnable> = LinkedHashMap()

    /**
     * 添加在同意隐私政策后需要执行的方法
     *
     * @param runnable 需要执行的方法
     */
    fun addRunnable(key: String, runnable: Runnable) {
        if (ImportantPreferences.isPrivacyAgreed()) {
            runnable.run()
        } else {
            MLog.i("PrivacyUtil", "[addRunnable] $key")
            if (pendingRunnables.containsKey(key)) {
                MLog.e("PrivacyUtil", "addRunnable error $key")
            }
            // A repeated key is logged and then replaces the earlier task, which keeps that key's
            // original position in the order.
            pendingRunnables[key] = runnable
        }
    }

    /**
     * 执行延迟加载的任务
     */
    fun doDelayInit() {
        pendingRunnables.forEach {
            try {
                // An exception from one task is logged and does not stop the remaining tasks.
                it.value.run()
            } catch (e: Exception) {
                MLog.e("PrivacyUtil", e)
            }
            MLog.i("PrivacyUtil", "[doDelayInit] ${it.key},run")
        }
    }

}
