package com.tencent.qqmusiccar.startup.task

import android.content.Context
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.MusicApplication

abstract class BaseBootTask(name: String, mainThread: Boolean = false, process: String = "ALL_PROCESS", priority: Int = 0) : Task(name, mainThread, process, priority) {
    init {
        // Every boot task gets a 2000 ms timeout unless a subclass changes it.
        setTimeout(2000) // Default timeout 2s
    }

    companion object

    /**
     * Resolved lazily, so the application context is fetched only when a task first uses it.
     */
    val context: Context by lazy { MusicApplication.getContext() }
}
