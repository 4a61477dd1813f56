/*
 * Registers an Android Gradle build transform named MethodEtcher that takes compiled class content
 * from the whole project, including subprojects and external libraries, and runs
 * non-incrementally.
 */
package com.tencent.qqmusic.sdkmethodmonitor.asm

import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Transform
import com.android.build.gradle.internal.pipeline.TransformManager

class MyCustomTransform : Transform() {
    override fun getName(): String {
        return "MethodEtcher"
    }

    override fun getInputTypes(): MutableSet<QualifiedContent.ContentType> {
        return TransformManager.CONTENT_CLASS
    }

    override fun getScopes(): MutableSet<in QualifiedContent.Scope> {
        return TransformManager.SCOPE_FULL_PROJECT
    }

    /**
     * Returning false makes the build pass every input on each run, not only the changed ones.
     */
    override fun isIncremental(): Boolean {
        return false
    }

}
