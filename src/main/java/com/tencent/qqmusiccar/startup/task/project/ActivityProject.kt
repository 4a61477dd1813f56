/*
 * Builds the startup project tied to one AppStarterActivity. The task creator captures that
 * activity, so tasks that need it get it at construction. Two names are added, with no
 * dependencies declared between them.
 */
package com.tencent.qqmusiccar.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.startup.task.FirstInitTask
import com.tencent.qqmusiccar.startup.task.FirstViewTask
import com.tencent.qqmusiccar.startup.task.SkinManagerTask

class ActivityProject {

    companion object {

        /**
         * A null or unknown name throws IllegalArgumentException. Only the view and init tasks
         * receive the activity.
         */
        private fun createTask(activity: AppStarterActivity, name: String?): Task {
            return when(name) {
                "FirstViewTask" -> FirstViewTask(activity)
                "FirstInitTask" -> FirstInitTask(activity)
                "SkinManagerTask" -> SkinManagerTask()
                else -> {
                    throw IllegalArgumentException("In MainProcessInitProject , task not found , name is $name")
                }
            }
        }
    }

    fun createProject(activity: AppStarterActivity): Project {
        // The lambda closes over the activity argument, so each project created here is bound to
        // that one activity.
        val builder = ProjectBuilder("ActivityProject", true)
            .setTaskCreator { name -> createTask(activity, name) }

        builder.add("FirstViewTask")
        builder.add("FirstInitTask")
        return builder.create()
    }
}
