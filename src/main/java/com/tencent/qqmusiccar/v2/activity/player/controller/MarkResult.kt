/*
 * Declares a runtime-retained annotation with no parameters, so reflection can read it.
 */
package com.tencent.qqmusiccar.v2.activity.player.controller

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class MarkResult {

    companion object
}
