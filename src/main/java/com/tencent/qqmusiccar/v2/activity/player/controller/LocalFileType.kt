/*
 * Declares a source-retained annotation with no members and an empty companion object.
 */
package com.tencent.qqmusiccar.v2.activity.player.controller

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class LocalFileType {

    companion object
}
