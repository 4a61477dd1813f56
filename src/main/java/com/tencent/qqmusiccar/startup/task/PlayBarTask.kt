/*
 * Startup task bound to the starter activity that first checks the activity is still alive.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.app.activity.AppStarterActivity

class PlayBarTask(private val activity: AppStarterActivity) :
    BaseBootTask("PlayBarTask",true) {
    override fun run() {
        if (activity.isDestroyed || activity.isFinishing) return
    }
}
