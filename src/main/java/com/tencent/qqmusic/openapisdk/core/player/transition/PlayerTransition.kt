/*
 * A runtime-retained annotation class with no parameters and an empty companion object.
 */
package com.tencent.qqmusic.openapisdk.core.player.transition

/**
 * 过渡状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PlayerTransition {
    companion object
}
