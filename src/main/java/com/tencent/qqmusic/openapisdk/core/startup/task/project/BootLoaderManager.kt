/*
 * Owns one shared BootManager and starts startup projects on it: either the main-process project,
 * or the init-finish project plus a final task that waits on both. Whichever init call comes first
 * creates the manager with its context, and later calls reuse it. Bootloader logging, debug mode
 * and the executor are configured once, when the object is first touched, before any manager
 * exists.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task.project

import android.content.Context
import com.tencent.bootloader.BootLoaderConfig
import com.tencent.bootloader.BootManager
import com.tencent.bootloader.ILogInterface
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.startup.task.BaseBootTask
import com.tencent.qqmusic.openapisdk.core.thread.ExecutorServiceImpl
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider

/**
 * project由单例的BootManager持有
 */
object BootLoaderManager {

    private var bootManager: BootManager? = null

    private val logInterface = object : ILogInterface {
        override fun i(tag: String, msg: String) {
            MLog.i(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            MLog.e(tag, msg)
        }

        override fun e(tag: String, e: Throwable) {
            MLog.e(tag, e)
        }
    }

    /**
     * Runs on first access to the object, so this config is in place before either init method
     * builds a BootManager.
     */
    init {
        BootLoaderConfig.setDebug(true)
        BootLoaderConfig.setLogger(logInterface)
        BootLoaderConfig.setExecutor(ExecutorServiceImpl())
    }

    fun initAllProcesses(context: Context) {
        if (bootManager == null) {
            bootManager = BootManager(context)
        }
        bootManager!!.startProject(InitFinishProject().createProject())
        // BootLoaderFinishTask runs only after both named projects finish, and it stops the player
        // provider if one is present.
        bootManager!!.runAfterProjects(BootLoaderFinishTask(), listOf(MainProcessInitProject.PROJECT_NAME, InitFinishProject.PROJECT_NAME), "ALL_PROCESS", -4)
    }

    fun initMainProcess(context: Context) {
        if (bootManager == null) {
            bootManager = BootManager(context)
        }
        bootManager!!.startProject(MainProcessInitProject().createProject())
    }

    internal class BootLoaderFinishTask : BaseBootTask("BootLoaderFinishTask") {
        private val playerProvider: IBizPlayerProvider? by lazy { OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java) }
        override fun run() {
            playerProvider?.stop()
            MLog.d("BootLoader", "MainProcessInitProject startEnd.")
        }
    }
}
