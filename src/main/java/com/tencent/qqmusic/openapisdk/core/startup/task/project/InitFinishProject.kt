/*
 * Builds the init-finish project: a flat set of startup tasks named by string, which
 * TaskCreatorImpl turns into Task objects.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder

internal class InitFinishProject {
    companion object{
        const val PROJECT_NAME = "InitFinishProject"
    }

    fun createProject(): Project {
        val initFinishProjectBuilder = ProjectBuilder(PROJECT_NAME, false).setTaskCreator(TaskCreatorImpl)
        initFinishProjectBuilder.add("OstarTask")
        initFinishProjectBuilder.add("SDKInitReportTask")
        initFinishProjectBuilder.add("StrongLoginTask")
        initFinishProjectBuilder.add("SessionTask")
        initFinishProjectBuilder.add("SoLoaderTask")
        // This is the only ordering declared here: WnsTask waits for SessionTask, and the other
        // tasks declare no dependency on each other.
        initFinishProjectBuilder.add("WnsTask").dependOn("SessionTask")
        initFinishProjectBuilder.add("ConfigTask")
        initFinishProjectBuilder.add("CommFileTask")
        initFinishProjectBuilder.add("AITask")
        return initFinishProjectBuilder.create()
    }
}
