/*
 * Builds the application-level startup project of ten named tasks and the dependencies among them.
 * createProject registers each name and declares which tasks must wait on others. The builder's
 * task creator calls back into createTask with this instance, so the class behind EdgeTask can
 * depend on isTestServiceEnabled. ChannelTask is the shared prerequisite of network, skin and edge
 * setup.
 */
package com.tencent.qqmusiccar.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.startup.task.ChannelTask
import com.tencent.qqmusiccar.startup.task.EdgeTask
import com.tencent.qqmusiccar.startup.task.GeekBenchTask
import com.tencent.qqmusiccar.startup.task.LifeCycleTask
import com.tencent.qqmusiccar.startup.task.LiteInitTask
import com.tencent.qqmusiccar.startup.task.MLogTask
import com.tencent.qqmusiccar.startup.task.NetWorkInitTask
import com.tencent.qqmusiccar.startup.task.ReportTask
import com.tencent.qqmusiccar.startup.task.SPBridgeInitTask
import com.tencent.qqmusiccar.startup.task.SkinManagerTask
import com.tencent.qqmusiccar.startup.task.StorageTask
import com.tencent.qqmusiccar.startup.task.TestServiceInitBeforeEdgeInitTask

class ApplicationProject {
    companion object {
        /**
         * Takes the owning project so that instance state can steer which class backs a name. A
         * null or unknown name throws IllegalArgumentException.
         */
        private fun createTask(project: ApplicationProject, name: String?): Task {
            return when (name) {
                "NetWorkInitTask" -> NetWorkInitTask()
                "LiteInitTask" -> LiteInitTask()
                "GeekBenchTask" -> GeekBenchTask()
                "MLogTask" -> MLogTask()
                "LifeCycleTask" -> LifeCycleTask()
                "SPBridgeInitTask" -> SPBridgeInitTask()
                "ReportTask" -> ReportTask()
                "SkinManagerTask" -> SkinManagerTask()
                "StorageTask" -> StorageTask()
                "EdgeTask" -> if (project.isTestServiceEnabled()) TestServiceInitBeforeEdgeInitTask() else EdgeTask()
                "ChannelTask" -> ChannelTask()
                else -> {
                    throw IllegalArgumentException("In MainProcessInitProject , task not found , name is $name")
                }
            }
        }
    }

    // Test service init is disabled, so the regular EdgeTask is always used
    private fun isTestServiceEnabled() = false

    fun createProject(): Project {
        // Passing this into createTask lets the creator read instance members while keeping the
        // mapping in the companion.
        val builder = ProjectBuilder("ApplicationAPKProject", true)
            .setTaskCreator { name -> createTask(this, name) }

        builder.add("LiteInitTask")
        builder.add("MLogTask")
        builder.add("SPBridgeInitTask")
        builder.add("ChannelTask")
        // Network setup waits on ChannelTask, and GeekBenchTask waits on NetWorkInitTask, which
        // gives the chain ChannelTask, then NetWorkInitTask, then GeekBenchTask.
        builder.add("NetWorkInitTask").dependOn("ChannelTask")
        builder.add("LifeCycleTask")
        builder.add("SkinManagerTask").dependOn("ChannelTask")
        // Edge setup needs both channel and lite initialization. The dependency is declared on the
        // name, so it holds whichever class createTask returns for EdgeTask.
        builder.add("EdgeTask").dependOn("ChannelTask", "LiteInitTask")
        builder.add("StorageTask")
        builder.add("GeekBenchTask").dependOn("NetWorkInitTask")
        return builder.create()
    }
}
