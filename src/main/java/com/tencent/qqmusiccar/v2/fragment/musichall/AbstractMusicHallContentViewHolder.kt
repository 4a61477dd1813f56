package com.tencent.qqmusiccar.v2.fragment.musichall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallCardContentData

/**
 * Protected constructor: only subclasses can create instances, each with its inflated item view and
 * the position of the card it belongs to.
 */
abstract class AbstractMusicHallContentViewHolder protected constructor(
    itemView: View,
    protected val cardPosition: Int
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindContent(position: Int, cardContentData: MusicHallCardContentData)

    abstract fun bindFooter(position: Int, cardContentData: MusicHallCardContentData)

    /** Holders that show no play state keep their content as bound. */
    open fun bindPlayState(position: Int, cardContentData: MusicHallCardContentData) {
    }
}
