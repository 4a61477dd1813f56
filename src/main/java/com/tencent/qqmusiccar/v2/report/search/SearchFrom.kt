/*
 * Annotation with no parameters, kept at runtime, with an empty companion object.
 */
package com.tencent.qqmusiccar.v2.report.search

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class SearchFrom {
    companion object
}
