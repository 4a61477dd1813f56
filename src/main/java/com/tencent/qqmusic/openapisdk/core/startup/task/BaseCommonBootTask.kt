/*
 * Plain Task base with the same defaults and 2000 timeout as BaseBootTask, but without its
 * InitConfig and Context accessors.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.bootloader.Task

abstract class BaseCommonBootTask(
    name: String,
    wait: Boolean = false,
    process: String = "ALL_PROCESS",
    priority: Int = 0
) : Task(name, wait, process, priority) {
    init {
    setTimeOut(2000)
    }
   companion object
}
