/*
 * Startup task that, when run, schedules one background job which empties the folder returned by
 * NewFilePathConfig.getLyricNewPath(), passing MainUtil4File.clearFolder a filter whose accept
 * returns false for every path.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.config.NewFilePathConfig
import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer
import com.tencent.qqmusiccommon.storage.MainUtil4File
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.concurrent.TimeUnit

/**
 * 延迟执行的启动任务：清理历史歌词
 */
class Delay20sTask : BaseBootTask(tag = "Delay20sTask") {

    override fun run() {
        // The delay is TimeUnit.SECONDS.toMillis(30), which is 30000 ms, and run() returns at once
        // without waiting for the folder to be cleared.
        JobDispatcher.doOnBackgroundDelay({ clearHistoryLyric() }, TimeUnit.SECONDS.toMillis(30))
    }

    private fun clearHistoryLyric() {
        MainUtil4File.clearFolder(NewFilePathConfig.getLyricNewPath().path, false, object : ClearCacheDealer.FileFilter {
            override fun accept(path: String?): Boolean {
                return false
            }
        })
    }
}
