/*
 * Default music hall holder behavior: binding and visibility changes only write an info log under
 * the MusicHall tag, so implementers override what they actually render.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackViewHolder
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

interface IMusicHallBaseViewHolder : IPvTrackViewHolder {
    fun bindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any) {
        MLog.i("MusicHall", "bindViewHolder pos: $pos")
    }

    /**
     * Visibility events are logged with their report flag and hint; nothing is reported from here.
     */
    override fun bindVisibility(itemView: View, pos: Int, ev: VisibilityEvent, item: Any?) {
        MLog.i("MusicHall", "onVisibilityChange: pos $pos, report: ${ev.needReport}" + " event: ${ev.hint}")
    }
}
