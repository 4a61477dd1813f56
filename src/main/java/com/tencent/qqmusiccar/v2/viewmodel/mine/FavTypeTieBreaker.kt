/*
 * Wraps a comparator so that items it ranks equal are then ordered by ascending type.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3

internal class FavTypeTieBreaker(private val primary: java.util.Comparator<MineFavItemV3>) : java.util.Comparator<MineFavItemV3> {
    override fun compare(a: MineFavItemV3, b: MineFavItemV3): Int {
        val r = primary.compare(a, b)
        return if (r != 0) r else compareValues(a.type, b.type)
    }
}
