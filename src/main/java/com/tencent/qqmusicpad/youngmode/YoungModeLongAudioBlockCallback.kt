/*
 * Shows the young-mode block dialog the next time the app enters the foreground, unregistering
 * itself first so it fires once per registration.
 */
package com.tencent.qqmusicpad.youngmode

import android.app.Application
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.manager.LifeCycleManager

class YoungModeLongAudioBlockCallback : LifeCycleManager.ApplicationCallbacks {
    override fun onApplicationEnterForeground(application: Application?) {
        LifeCycleManager.getInstance(MusicApplication.getApp())
            .unregisterApplicationCallbacks(this)
        YoungModeManager.showBlockDialog()
    }

    override fun onApplicationEnterBackground(application: Application?) {
    }
}
