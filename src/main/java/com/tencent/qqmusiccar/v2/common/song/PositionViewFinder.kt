/*
 * Returns the SongPositionView of the given row view. Each invoke runs a new findViewById lookup
 * and nothing is cached.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongPositionView

class PositionViewFinder(private val view: View) : () -> SongPositionView {
    override fun invoke(): SongPositionView {
        return view.findViewById(R.id.song_info_item_position)
    }
}
