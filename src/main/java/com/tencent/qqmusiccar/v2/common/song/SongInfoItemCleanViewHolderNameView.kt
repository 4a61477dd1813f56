/*
 * Function object that finds the song_info_item_name SongTitleView inside the held row view;
 * nothing is cached, so each invoke searches again.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongTitleView

internal class SongInfoItemCleanViewHolderNameView(private val view: View) :
    () -> SongTitleView {
    override fun invoke(): SongTitleView {
        return view.findViewById(R.id.song_info_item_name)
    }
}
