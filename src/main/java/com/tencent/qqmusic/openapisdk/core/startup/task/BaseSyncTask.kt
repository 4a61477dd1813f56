/*
 * Variant of BaseBootTask that sets syncTask and defaults wait to true.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

/**
 * 同步启动任务
 */
abstract class BaseSyncTask(name: String, wait: Boolean = true) : BaseBootTask(name, wait) {
    init {
        syncTask = true
    }
}
