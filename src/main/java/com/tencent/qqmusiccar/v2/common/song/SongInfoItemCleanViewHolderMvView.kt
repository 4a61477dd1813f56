/*
 * Function object that finds the song_info_item_mv ImageView inside the held row view, searching
 * again on every invoke.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusiccar.R

// MV图标
internal class SongInfoItemCleanViewHolderMvView(private val view: View) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.song_info_item_mv)
    }
}
