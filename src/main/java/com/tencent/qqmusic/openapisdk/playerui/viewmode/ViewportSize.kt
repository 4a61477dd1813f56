/*
 * Holds a width and height with value equality, used as the viewport size in PlayerViewModel's
 * LiveData.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

class ViewportSize(val width: Int, val height: Int) {
    override fun toString(): String {
        return "{ width = $width, height = $height }"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewportSize) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width
        // For example, width 1080 and height 1920 give 31 * 1080 + 1920 = 35400.
        result = 31 * result + height
        return result
    }
}
