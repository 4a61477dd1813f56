/*
 * Builds the main-process startup project as a dependency graph of named tasks that
 * TaskCreatorImpl resolves. MLogTask runs before the Hologram, OpenAPI and LifeCycle tasks. One
 * chain runs from OpenAPITask through WeakLoginTask and PlayerInitTask to NotificationTask.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task.project

import com.tencent.bootloader.Project
import com.tencent.bootloader.ProjectBuilder
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig

internal class MainProcessInitProject {
    companion object {
        const val PROJECT_NAME = "MainProcessInitProject"
    }

    /**
     * PayProcessorTask is left out of the project whenever isSdkVersion26 returns true.
     */
    private fun shouldAddPayTask(): Boolean {
        return !QQMusicSDKConfig.isSdkVersion26()
    }

    fun createProject(): Project {
        val projectBuilder = ProjectBuilder(PROJECT_NAME, true).setTaskCreator(TaskCreatorImpl)
        projectBuilder.add("FirstMainInitTask")
        projectBuilder.add("MLogTask")
        projectBuilder.add("HologramTask").dependOn("MLogTask")
        projectBuilder.add("NetWorkTask")
        projectBuilder.add("OpenAPITask").dependOn("MLogTask")
        projectBuilder.add("LifeCycleTask").dependOn("MLogTask")
        projectBuilder.add("WeakLoginTask").dependOn("OpenAPITask")
        // SPBridgeTask, NotificationTask and QQMusicRemoteConfigTask have no branch in
        // TaskCreatorImpl and resolve through its common creator.
        projectBuilder.add("SPBridgeTask")
        projectBuilder.add("PlayerProcessTask").dependOn("SPBridgeTask")
        projectBuilder.add("PlayerInitTask").dependOn("WeakLoginTask")
        projectBuilder.add("NotificationTask").dependOn("PlayerInitTask")
        projectBuilder.add("QQMusicRemoteConfigTask")
        if (shouldAddPayTask()) {
            projectBuilder.add("PayProcessorTask")
        }
        // This name maps to SDKInsightTask in TaskCreatorImpl.
        projectBuilder.add("PlayerInsightTask").dependOn("HologramTask")
        return projectBuilder.create()
    }
}
