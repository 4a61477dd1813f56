/*
 * Startup task marked as a main task that initializes T2CHelper, has the starter activity show its
 * main view, and logs the elapsed time.
 */
package com.tencent.qqmusiccar.startup.task

import android.os.SystemClock
import com.tencent.bootloader.Task
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.startup.T2CHelper

class MainViewTask(private val activity: AppStarterActivity) : Task("MainViewTask", true, "com.tencent.qqmusicpad"){

    init {
        isMainTask=true;
    }

    override fun run() {
        // elapsedRealtime is monotonic, so the logged cost is not skewed by wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        T2CHelper.init()
        activity.startMainView()
        MLog.i("Bootloader", "MainViewTask cost ${SystemClock.elapsedRealtime()-startTime}")
    }
}
