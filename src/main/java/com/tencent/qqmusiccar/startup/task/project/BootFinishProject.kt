/*
 * Builds the project that runs when boot finishes. It holds six tasks covering UI completion, app
 * config, reporting, long radio setup and two delay tasks. No dependencies are declared between
 * them.
 */
package com.tencent.qqmusiccar.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.startup.task.AppConfigTask
import com.tencent.qqmusiccar.startup.task.BootFinishUITask
import com.tencent.qqmusiccar.startup.task.Delay20sTask
import com.tencent.qqmusiccar.startup.task.Delay5sTask
import com.tencent.qqmusiccar.startup.task.LongRadioInitTask
import com.tencent.qqmusiccar.startup.task.ReportTask

class BootFinishProject {

    companion object {

        /**
         * Maps each of the six names to a new instance. ReportTask is also created by
         * ApplicationProject's creator, and each call here builds its own object. A null or
         * unknown name throws IllegalArgumentException.
         */
        private fun createTask(name: String?): Task {
            return when (name) {
                "AppConfigTask" -> AppConfigTask()
                "Delay20sTask" -> Delay20sTask()
                "BootFinishUITask" -> BootFinishUITask()
                "ReportTask" -> ReportTask()
                "Delay5sTask" -> Delay5sTask()
                "LongRadioInitTask" -> LongRadioInitTask()
                else -> {
                    throw IllegalArgumentException("In BootLoaderAPKFinishTask , task not found , name is $name")
                }
            }
        }
    }

    fun createProject(activity: AppStarterActivity): Project {
        // Every name added below needs a branch in createTask, or the creator throws for it.
        val builder = ProjectBuilder("BootLoaderAPKFinishProject", true)
            .setTaskCreator { name -> createTask(name) }

        builder.add("BootFinishUITask")
        builder.add("AppConfigTask")
        builder.add("ReportTask")
        builder.add("LongRadioInitTask")
        // Nothing depends on the two delay tasks, so registration order alone places them last.
        builder.add("Delay5sTask")
        builder.add("Delay20sTask")
        return builder.create()
    }
}
