/*
 * Holds four floats, x, y, w and h, defaulting to zero; Java-serializable.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SingleLayoutConfig(
    val x: Float = 0f,
    val y: Float = 0f,
    val w: Float = 0f,
    val h: Float = 0f,
) : Serializable
