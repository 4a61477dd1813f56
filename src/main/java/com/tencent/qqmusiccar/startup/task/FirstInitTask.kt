/*
 * Sync startup task with waitFinish = true whose run() calls initData() on the AppStarterActivity
 * passed to its constructor.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.app.activity.AppStarterActivity

class FirstInitTask(private val activity: AppStarterActivity) : BaseSyncTask(
    tag = "FirstInitTask",
    waitFinish = true,
) {

    override fun run() {
        activity.initData()
    }
}
