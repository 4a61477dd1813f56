/*
 * Declares a parameterless annotation kept only in source, not in class files.
 */
package com.tencent.qqmusiccar.v2.view

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class RankItemType {
    companion object
}
