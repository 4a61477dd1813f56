/*
 * Opens the page of the singer picked in the selector dialog through the row holder. The picked
 * index is not used.
 */
package com.tencent.qqmusiccar.v2.common.song

import com.tencent.qqmusic.openapisdk.model.Singer

class SingerSelectListener(private val holder: SongInfoItemCleanViewHolder) : (Singer, Int) -> Unit {
    override fun invoke(singer: Singer, index: Int) {
        onSingerSelected(singer, index)
    }

    private fun onSingerSelected(singer: Singer, index: Int)  {
        holder.startSingerActivity(singer)
    }
}
