/*
 * Holds one mutable Boolean, false by default, behind a getter and setter.
 */
package com.tencent.qqmusiccar.v2.utils

internal data class ClipFlag(
    private var clip: Boolean = false
) {
    fun isClip(): Boolean {
        return clip
    }

    fun setClip(clip: Boolean) {
        this.clip = clip
    }
}
