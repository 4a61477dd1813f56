/*
 * Annotation for classes, kept at runtime so reflection can read its optional name.
 */
package com.tencent.qqmusic.openapisdk.hologram

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class QMTraceFragment(
    val name: String = ""
)
