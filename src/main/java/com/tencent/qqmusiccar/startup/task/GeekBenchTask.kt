/*
 * Boot task whose run() gives PrivacyUtil a runnable under the key "GeekBenchTask"; that runnable
 * refreshes hardware parameters through GeekBenchHelper using the task's context.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.utils.PrivacyUtil

class GeekBenchTask : BaseBootTask("GeekBenchTask", false) {
    override fun run() {
        PrivacyUtil.addRunnable("GeekBenchTask") {
            GeekBenchHelper.refreshHardwareParam(context)
        }
    }
}
