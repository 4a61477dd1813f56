/*
 * Turns the task names used by the startup projects into fresh Task instances. Known names map
 * directly to their classes, and any other name goes to the shared common creator. If that also
 * yields nothing, the result depends on the debug flag: debug builds throw, and other builds
 * substitute a named EmptyTask. A name added to a project must therefore match a branch here or in
 * the common creator exactly, including case.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task.project

import com.tencent.bootloader.ITaskCreator
import com.tencent.bootloader.Task
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.startup.TaskCommonCreatorImpl
import com.tencent.qqmusic.openapisdk.core.startup.task.AITask
import com.tencent.qqmusic.openapisdk.core.startup.task.CommFileTask
import com.tencent.qqmusic.openapisdk.core.startup.task.ConfigTask
import com.tencent.qqmusic.openapisdk.core.startup.task.EmptyTask
import com.tencent.qqmusic.openapisdk.core.startup.task.FirstMainInitTask
import com.tencent.qqmusic.openapisdk.core.startup.task.HologramTask
import com.tencent.qqmusic.openapisdk.core.startup.task.LifeCycleTask
import com.tencent.qqmusic.openapisdk.core.startup.task.MLogTask
import com.tencent.qqmusic.openapisdk.core.startup.task.NetWorkTask
import com.tencent.qqmusic.openapisdk.core.startup.task.OpenAPITask
import com.tencent.qqmusic.openapisdk.core.startup.task.OstarTask
import com.tencent.qqmusic.openapisdk.core.startup.task.PayProcessorTask
import com.tencent.qqmusic.openapisdk.core.startup.task.PlayerInitTask
import com.tencent.qqmusic.openapisdk.core.startup.task.PlayerProcessTask
import com.tencent.qqmusic.openapisdk.core.startup.task.SDKInitReportTask
import com.tencent.qqmusic.openapisdk.core.startup.task.SDKInsightTask
import com.tencent.qqmusic.openapisdk.core.startup.task.SessionTask
import com.tencent.qqmusic.openapisdk.core.startup.task.StrongLoginTask
import com.tencent.qqmusic.openapisdk.core.startup.task.WeakLoginTask
import com.tencent.qqmusic.openapisdk.core.startup.task.WnsTask

object TaskCreatorImpl : ITaskCreator {

    /**
     * Each call builds a new instance. Example: "NotificationTask" has no branch, so it goes to
     * commonCreator, and if that returns null in a non-debug build the project gets
     * EmptyTask("NotificationTask").
     */
    override fun createTask(name: String): Task {
        when (name) {
            "CommFileTask" -> return CommFileTask()
            "ConfigTask" -> return ConfigTask()
            "WeakLoginTask" -> return WeakLoginTask()
            "FirstMainInitTask" -> return FirstMainInitTask()
            "MLogTask" -> return MLogTask()
            "LifeCycleTask" -> return LifeCycleTask()
            "WnsTask" -> return WnsTask()
            "OpenAPITask" -> return OpenAPITask()
            "NetWorkTask" -> return NetWorkTask()
            "SessionTask" -> return SessionTask()
            "PayProcessorTask" -> return PayProcessorTask()
            "PlayerInitTask" -> return PlayerInitTask()
            "OstarTask" -> return OstarTask()
            "PlayerProcessTask" -> return PlayerProcessTask()
            "HologramTask" -> return HologramTask()
            "PlayerInsightTask" -> return SDKInsightTask()
            "SDKInitReportTask" -> return SDKInitReportTask()
            "StrongLoginTask" -> return StrongLoginTask()
            "AITask" -> return AITask()
            else -> {
                // A non-null result from the common creator is returned at once, and null falls
                // through to the not-found handling below.
                commonCreator.createTask(name)?.let {
                    return it
                }
            }
        }
        // 找不到任务：调试模式下直接报错，否则用空任务占位
        if (Global.isDebug()) {
            // The message carries the requested name, so the unregistered entry can be traced to
            // the project that added it.
            throw IllegalArgumentException("In Project , task not found , name is $name")
        } else {
            return EmptyTask(name)
        }
    }

    /**
     * This is initialized with the object, so it is available before createTask is first called.
     */
    private val commonCreator = TaskCommonCreatorImpl
}
