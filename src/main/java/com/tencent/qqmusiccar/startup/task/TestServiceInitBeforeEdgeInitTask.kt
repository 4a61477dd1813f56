/*
 * Starts the local music service during startup, then schedules Edge initialisation: after a 5
 * second delay in a UI-scope coroutine, initEdge() is handed to PrivacyUtil.addRunnable under the
 * key "initEdge" rather than being called directly.
 */
package com.tencent.qqmusiccar.startup.task

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.utils.PrivacyUtil
import kotlinx.coroutines.delay

/**
 * 测试：在Edge初始化前启动music.apk的本地服务
 */
class TestServiceInitBeforeEdgeInitTask : BaseSyncTask(
    "EdgeTask",
    false,
    "com.tencent.qqmusicpad"
) {

    override fun run() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[528].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4229).isSupported
        ) return
        // 在Edge初始化前启动music.apk的本地服务
        val context: Context = MusicApplication.getContext()
        QQMusicServiceProxyHelper.startService(context)
        QQMusicServiceProxyHelper.isServiceConnected()

        // The delay runs inside the coroutine, so run() returns right after starting the service
        // and launching this block.
        AppScope.launchUI {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[528].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4232).isSupported
            ) return@launchUI
            // 延时 5s
            delay(5_000)
            PrivacyUtil.addRunnable("initEdge") { initEdge() }
        }
    }

    /**
     * 初始化 Edge
     */
    private fun initEdge() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[529].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, null, 4235).isSupported
        ) return
        MLog.e("TAG", "EdgeTask initEdge")
        // Reached only through the runnable registered in run(), and skipped when its switch bit
        // is set and SwordProxy reports the call supported.
        EdgeUtils.initEdge()
    }
}
