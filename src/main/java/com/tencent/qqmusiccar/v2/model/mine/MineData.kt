/*
 * Pairs a MineViewType with any payload; the payload defaults to a new Any() and can be swapped
 * later.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.tencent.qqmusiccar.v2.fragment.mine.MineViewType

data class MineData(
    val viewType: MineViewType,
    var data: Any = Any()
) {

    /**
     * Two entries that both keep the default payload never compare equal unless they are the same
     * object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MineData) return false

        if (viewType != other.viewType) return false
        if (data != other.data) return false

        return true
    }

    /**
     * data is a var, so changing it changes this hash while the entry sits in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "MineData(viewType=$viewType, data=$data)"
    }
}
