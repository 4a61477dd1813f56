/*
 * Sync task for the com.tencent.qqmusicpad process that installs app-wide hooks in a fixed order.
 * It applies the saved custom text size, installs CrashHook and registers a page-view activity
 * lifecycle callback. It then registers LifeCycleManager's application and activity callbacks, and
 * finally initialises ad management.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.utils.CrashHook
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.report.exposure.PvLifeCycleCallback
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper

class LifeCycleTask : BaseSyncTask(tag = "LifeCycleTask", process = "com.tencent.qqmusicpad") {

    override fun run() {
        CustomTextSizeHelper.setTextSize(TvPreferences.getInstance().getCustomTextSize())
        CrashHook.install()
        MusicApplication.getApp().registerActivityLifecycleCallbacks(PvLifeCycleCallback())
        // LifeCycleManager.getInstance is called with the same application object on this line and
        // the next, so both registrations go to the instance it returns for that application.
        LifeCycleManager.getInstance(MusicApplication.getApp()).registerApplicationCallbacks()
        LifeCycleManager.getInstance(MusicApplication.getApp()).registerActivityLifeCycle()
        AdManagerProxy.init(MusicApplication.getApp())
    }
}
