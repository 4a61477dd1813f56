/*
 * Holds one parsed call stack with its zygote flag and accumulated size, compared field by field.
 */
package com.lordaren.fireeye.memory.tool

class BackTrace(
    val zygote: Int,
    var size: Int,
    val frames : String
) {
    /**
     * Equal only when zygote, size and frames all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackTrace) return false

        if (zygote != other.zygote) return false
        if (size != other.size) return false
        if (frames != other.frames) return false

        return true
    }

    /**
     * Mixes the same three fields that equals compares, so equal traces hash alike.
     */
    override fun hashCode(): Int {
        var result = zygote
        result = 31 * result + size
        result = 31 * result + frames.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackTrace(zygote=$zygote, size=$size, frames=$frames)"
    }

}
