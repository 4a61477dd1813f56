/*
 * Refuses scrolling on both axes, so a RecyclerView using this grid never scrolls its own content,
 * horizontally or vertically.
 */
package com.tencent.qqmusiccar.v2.activity.rank

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class RankGroupGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
