/*
 * Orders items with a non-zero songCount before those with zero; counts are otherwise not
 * compared.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3

internal class FavSongCountDescending : java.util.Comparator<MineFavItemV3> {
    override fun compare(a: MineFavItemV3, b: MineFavItemV3): Int {
        return compareValues(b.songCount != 0, a.songCount != 0)
    }
}
