/*
 * Resizes the player surface to each non-null width and height pair.
 */
package com.tencent.qqmusiccar.mv

import kotlin.Pair

internal suspend fun MVPlayerFragment.observedVideoSize(size: Pair<Int, Int>?) {
    size ?: return
    val (width, height) = size
    updateSurfaceSize(width, height)
}
