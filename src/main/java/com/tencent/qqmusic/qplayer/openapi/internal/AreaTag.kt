/*
 * Marker annotation for type uses, kept at runtime so reflection can read it; it carries no
 * parameters.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(value = AnnotationRetention.RUNTIME)
@Target(allowedTargets = [AnnotationTarget.TYPE])
annotation class AreaTag {
    companion object {
    }
}
