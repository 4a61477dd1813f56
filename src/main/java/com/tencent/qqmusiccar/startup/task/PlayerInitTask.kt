/*
 * Startup task that installs the default player page styles through PlayerStyleManagerUtil, using
 * the application context rather than an activity.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil

class PlayerInitTask : BaseBootTask("PlayerInitTask",false, "com.tencent.qqmusicpad") {
    override fun run() {
        // 初始化默认的播放页面样式
        val context = MusicApplication.getContext()
        PlayerStyleManagerUtil.initDefaultStyles(context)
    }
}
