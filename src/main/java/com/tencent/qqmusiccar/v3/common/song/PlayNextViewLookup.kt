/*
 * Finds, inside a given row view, the ImageView used for the play-next action.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusiccar.R

/** 查找添加到下一首的 ImageView。 */
internal class PlayNextViewLookup(
    private val view: View,
) : () -> ImageView? {
    override fun invoke(): ImageView? {
        // findViewById returns null when no view with this id is in the hierarchy.
        return view.findViewById<ImageView>(R.id.song_info_item_play_next)
    }
}
