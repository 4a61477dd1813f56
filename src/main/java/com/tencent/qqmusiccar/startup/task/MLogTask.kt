/*
 * Sets up the MLog logging library once during startup. It reads the debug flag and last channel
 * id from TvPreferences, builds a flavor name, and resolves the log directory. It then initializes
 * MLog and applies size, age and level limits that depend on the debug flag. Finally it routes
 * ThirdApiLog output through a proxy.
 */
package com.tencent.qqmusiccar.startup.task

import android.text.TextUtils
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.third.api.component.ThirdApiLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.third.api.createLogProxy

class MLogTask : BaseSyncTask(TAG_MLOG_TASK) {
    companion object {
        const val TAG_MLOG_TASK = "MLogTask"
    }

    private fun initMLog() {
        // A second run leaves the existing setup and limits untouched.
        if (MLog.isInited()) return
        val enable = TvPreferences.getInstance().isDebugModeFromActivation
        val path = QQMusicConfig.getLogDirOrDefault(MusicApplication.getContext())
        // TextUtils.isEmpty covers both null and "", so either falls back to the fixed default;
        // for example, channel "123" becomes "padMv_123".
        val flavor = TvPreferences.getInstance().lastAppChannelId.let {
            if (TextUtils.isEmpty(it)) {
                MLog.i(TAG_MLOG_TASK, "use default channelId 10013864")
                "10013864"
            } else it
        }.let { "padMv_$it" }
        MLog.i(TAG_MLOG_TASK, "init Mlog path: $path,enable=$enable ,flavorName:$flavor")
        // The first element is the expiry time and the second is applied as the directory size
        // cap, both only in non-debug mode.
        val logFileConfig = UniteConfig.getCarLogFileConfig()
        val outDateTime = logFileConfig.first
        val maxLogFileSize = logFileConfig.second
        MLog.init(
            MusicApplication.getContext(),
            enable,
            path,
            null,
            flavor,
            true,
            ""
        )
        // Debug mode allows 20 * 1024 * 1024 = 20,971,520 bytes per file; otherwise the cap is
        // 10,485,760 bytes, plus the configured limits.
        if (enable) {
            MLog.setMaxLogFileSize(20 * 1024 * 1024.toLong())
        } else {
            MLog.setMaxLogFileSize(10 * 1024 * 1024.toLong())
            MLog.setMaxLogDirSize(maxLogFileSize)
            MLog.setOutDataTime(outDateTime)
            MLog.setMinSaveToFileLevel(3)
        }
        MLog.i(TAG_MLOG_TASK, "init Mlog path: $path,enable=$enable , real path: ${MLog.getLogFilePath()}")
        ThirdApiLog.setLogProxy(createLogProxy())
    }

    override fun run() {
        initMLog()
    }
}
