/*
 * Gradle plugin entry point, applied to each project through apply(project).
 */
package com.tencent.qqmusic.sdkmethodmonitor

import org.gradle.api.Plugin
import org.gradle.api.Project

class PerceivePlugin : Plugin<Project> {
    override fun apply(project: Project) {
    }
}
