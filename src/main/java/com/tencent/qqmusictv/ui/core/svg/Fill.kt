/*
 * Pairs a fill type with an integer color, FillType.Color and -1 by default, and compares, hashes
 * and prints a fill by those two values.
 */
package com.tencent.qqmusictv.ui.core.svg

class Fill(var type: FillType = FillType.Color, var color: Int = -1) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fill) return false
        return (type == other.type
                && color == other.color)
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Multiplies the type's hash by 31 and adds the color, the same two fields equals
        // compares, so equal fills hash alike.
        result = result * 31 + Integer.valueOf(color)
        return result
    }

    override fun toString(): String {
        return "Fill(type=" + type + ", color=" + color + ")"
    }
}
