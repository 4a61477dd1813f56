/*
 * Function object that finds the song_info_item_collect ImageView inside the held row view,
 * searching again on every invoke.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusiccar.R

// 收藏图标
internal class SongInfoItemCleanViewHolderCollectView(private val view: View) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.song_info_item_collect)
    }
}
