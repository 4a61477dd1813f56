/*
 * Builds a startup project of five initialization tasks that are registered by string name and
 * turned into objects through a task creator. Each name maps to a new instance. No dependOn links
 * are declared among them, so beyond registration order, how they run is up to the builder.
 */
package com.tencent.qqmusiccar.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.startup.task.LoginInitTask
import com.tencent.qqmusiccar.startup.task.PlayerInitTask
import com.tencent.qqmusiccar.startup.task.ProgramInitTask
import com.tencent.qqmusiccar.startup.task.SoLoaderInitTask
import com.tencent.qqmusiccar.startup.task.ThirdManagerTask

class ActivityOnceProject {

    companion object {

        /**
         * Maps a registered name to a new task instance. A null or unlisted name throws
         * IllegalArgumentException, so every name passed to add needs a branch here.
         */
        private fun createTask(name: String?): Task {
            return when(name) {
                "ProgramInitTask" -> ProgramInitTask()
                "SoLoaderInitTask" -> SoLoaderInitTask()
                "ThirdManagerTask" -> ThirdManagerTask()
                "LoginInitTask" -> LoginInitTask()
                "PlayerInitTask" -> PlayerInitTask()
                else -> {
                    throw IllegalArgumentException("In MainProcessInitProject , task not found , name is $name")
                }
            }
        }
    }

    fun createProject(): Project {
        // The creator lambda is set before any add call, and every name added below must match a
        // branch in createTask.
        val builder = ProjectBuilder("ActivityOnceProject", true)
            .setTaskCreator { name -> createTask(name) }

        builder.add("ProgramInitTask")
        builder.add("SoLoaderInitTask")

        builder.add("ThirdManagerTask")
        builder.add("LoginInitTask")
        builder.add("PlayerInitTask")
        return builder.create()
    }
}
