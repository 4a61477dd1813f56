/*
 * Drives app startup through a BootManager. The object's init block configures the boot library's
 * debug flag, logger and executor, init(context) creates the manager and starts the application
 * project, and the activity calls then add their own projects and tasks. init(context) has to run
 * before any other call, because every other method uses the lateinit manager. Two flags let the
 * boot-finish project and the once-per-process activity project start at most one time each, while
 * the tasks queued beside them are added on every call.
 */
package com.tencent.qqmusiccar.startup

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.bootloader.BootLoaderConfig
import com.tencent.bootloader.BootManager
import com.tencent.bootloader.ILogInterface
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.startup.task.BaseBootTask
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.startup.task.MainViewTask
import com.tencent.qqmusiccar.startup.task.PlayBarTask
import com.tencent.qqmusiccar.startup.task.project.ActivityOnceProject
import com.tencent.qqmusiccar.startup.task.project.ActivityProject
import com.tencent.qqmusiccar.startup.task.project.ApplicationProject
import com.tencent.qqmusiccar.startup.task.project.BootFinishProject

/**
 * 统一管理启动Boot相关
 */
@SuppressLint("StaticFieldLeak")
object BootLoaderManager {
    private const val TAG = "BootLoader#BootLoaderManager"

    @SuppressLint("StaticFieldLeak")
    private lateinit var mBootManager: BootManager
    private var bootFinishStarted = false
    @SuppressLint("StaticFieldLeak")
    private var onceProjectStarted = false

    /**
     * Routes the boot library's error and info logs into MLog.
     */
    private val logInterface = object :ILogInterface{
        override fun e(tag: String, msg: String) {
            MLog.e(tag, msg)
        }

        override fun e(tag: String, e: Throwable) {
            MLog.e(tag, e)
        }

        override fun i(tag: String, msg: String) {
            MLog.i(tag, msg)
        }
    }
    /**
     * Runs on first access to the object, so the config is already set when init(context) builds a
     * BootManager.
     */
    init {
        BootLoaderConfig.setDebug(true)
        BootLoaderConfig.setLogger(logInterface)
        BootLoaderConfig.setExecutor(ThreadPool.resolveBootAsyncTool())
    }

    fun init(context: Context) {
        mBootManager = BootManager(context)
        mBootManager.startProject(ApplicationProject().createProject())
    }

    /**
     * Starts MainViewTask and the activity project on every call, then calls the once-per-process
     * starter, which starts its project only on the first call.
     */
    fun startActivityProject(activity: AppStarterActivity, ) {
        mBootManager.startTask(MainViewTask(activity))
        MLog.i(TAG, "[startActivityProject] $activity")
        //启动主Activity
        mBootManager.startProject(ActivityProject().createProject(activity), "ApplicationAPKProject")
        MLog.i(TAG, "executeAfterTask startActivityProject")
        startOnceActivityProject(1)
    }


    /**
     * PlayBarTask is queued after the project named ActivityProject on every call, but the
     * boot-finish project starts only the first time.
     */
    fun startBootFinishProject(activity: AppStarterActivity) {
        MLog.i(TAG, "startBootFinishProject")
        mBootManager.runAfterProjects(PlayBarTask(activity), listOf("ActivityProject"))

        if(!bootFinishStarted) {
            mBootManager.startProject(BootFinishProject().createProject(activity), "ActivityProject")
            MLog.i(TAG, "execute startBootFinishProject")
            bootFinishStarted = true
        }
    }

    /**
     * activityId is used only in log lines; calls after the first do nothing but log.
     */
    fun startOnceActivityProject(activityId: Int) {
        MLog.i(TAG, "[startOnceActivityProject] $activityId")
        if(!onceProjectStarted) {
            mBootManager.startProject(
                ActivityOnceProject().createProject(),
                "ApplicationAPKProject"
            )
            MLog.i(TAG, "execute startOnceActivityProject $activityId ")
            onceProjectStarted = true
        }
    }

    private class BootLoaderFinishTask : BaseBootTask("BootFinishTask") {
        override fun run() {
            MLog.d("BootLoader", "MainProcessInitProject startEnd.")
        }
    }
}
