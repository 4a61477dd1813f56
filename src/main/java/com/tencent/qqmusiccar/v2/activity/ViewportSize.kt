/*
 * Immutable width-and-height pair with value equality, a matching hash and readable toString
 * output.
 */
package com.tencent.qqmusiccar.v2.activity

class ViewportSize(val width: Int, val height: Int) {

    override fun toString(): String {
        return "{ width = $width, height = $height }"
    }

    /**
     * Two sizes are equal only when both width and height match, and any other type is never
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ViewportSize) {
            return false
        }
        if (width != other.width) {
            return false
        }
        return height == other.height
    }

    override fun hashCode(): Int {
        // For example, width 1920 and height 720 hash to 1920 * 31 + 720 = 60240. Equal sizes
        // always get equal hashes.
        return width * 31 + height
    }
}
