/*
 * Boot task whose run() only calls HotfixManagerProxy.initHotfix(), passing no arguments.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy

class HotFixTask : BaseBootTask(tag = "HotFixTask") {

    override fun run() {
        HotfixManagerProxy.initHotfix()
    }
}
